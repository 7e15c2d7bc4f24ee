/*
 * Exercises the management services on the started context and checks their effects directly in
 * the database through the inherited jdbc template. Each test tags its rows with "t7_" plus a
 * random fragment so they do not collide with other data, and deletes them in a finally block
 * whether or not the assertions pass. The generic helpers assertUniqueCodes and assertChildSync
 * run one scenario against several entity types by taking constructors, setters and service
 * methods as function references.
 */
package cn.nornerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.nornerio.bids.entity.*;
import cn.nornerio.bids.service.*;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.core.entity.BaseEntity;
import cn.nornerio.fapi.entity.DataServerInterface;
import cn.nornerio.fapi.service.DataServerInterfaceService;
import cn.nornerio.metadata.entity.RecognitionRecord;
import cn.nornerio.metadata.service.RecognitionRecordService;
import cn.nornerio.metadata.service.ReportConditionService;
import cn.nornerio.report.entity.ReportManualSource;
import cn.nornerio.report.service.ReportManualSourceService;

import java.lang.reflect.Array;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import javax.persistence.Table;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The management services on the started context. */
class ManagementServicesTest extends WebTestBase {

    @Autowired AppService appService;
    @Autowired DsService dsService;
    @Autowired QueryService queryService;
    @Autowired QueryParamService queryParamService;
    @Autowired QueryColumnService queryColumnService;
    @Autowired AppQueryRelationService relationService;
    @Autowired AppQueryRelationFilterService filterService;
    @Autowired CallLogService callLogService;
    @Autowired TaskLogService taskLogService;
    @Autowired ReportManualSourceService manualSourceService;
    @Autowired DataServerInterfaceService interfaceService;
    @Autowired RecognitionRecordService recognitionService;
    @Autowired ReportConditionService conditionService;

    /**
     * Returns 32 lowercase hex characters from a random UUID; tests use the first 8 as a run tag.
     */
    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Map<String, Object> row(Object entity, String id) {
        // Accepts either a table name or an entity, whose table comes from its JPA @Table
        // annotation; queryForMap expects exactly one matching row.
        String table = entity instanceof String ? (String) entity : entity.getClass().getAnnotation(Table.class).name();
        return jdbc.queryForMap("select * from " + table + " where id = ?", id);
    }

    @Test
    void savesAndUpdatesThroughTheServices() {
        // change carries only the id and query_id, so the update must keep app_id as saved and
        // raise the version from 1 to 2.
        AppQueryRelation relation = new AppQueryRelation(), change = new AppQueryRelation();
        CallLog log = new CallLog();
        TaskLog task = new TaskLog();
        RecognitionRecord record = new RecognitionRecord();
        relation.setApp_id("t7_app");
        try {
            relationService.saveEntity(relation);
            callLogService.saveEntity(log);
            taskLogService.saveEntity(task);
            // RecognitionRecord goes through save rather than saveEntity and is never updated, so
            // its version must still be 1 at the end.
            recognitionService.save(record);
            change.setId(relation.getId());
            change.setQuery_id("t7_q2");
            relationService.updateEntity(change);
            // log and task are updated with the same objects that were saved, after changing one
            // field each.
            log.setExecuteTime(7);
            callLogService.updateEntity(log);
            task.setStatus("done");
            taskLogService.updateEntity(task);
            Map<String, Object> r = row(relation, relation.getId());
            // Expected in order: app_id kept, query_id changed, relation version 2, executeTime 7,
            // task status done, record version 1.
            assertEquals(List.of("t7_app", "t7_q2", 2, 7, "done", 1), List.of(r.get("app_id"), r.get("query_id"), r.get("version"),
                    row(log, log.getId()).get("executeTime"), row(task, task.getId()).get("status"),
                    recognitionService.findOne(record.getId()).getVersion()));
        } finally {
            // Each entity's row is deleted from its own table even after a failed assertion; an
            // entity that was never saved has a null id and matches nothing.
            for (BaseEntity e : List.of(relation, log, task, record)) {
                jdbc.update("delete from " + e.getClass().getAnnotation(Table.class).name() + " where id = ?", e.getId());
            }
        }
    }

    @Test
    void codesAreUniqueWithinTheBatchAndAgainstTheDatabase() {
        // Every code shares this prefix so the finally block can remove all rows with a LIKE.
        String run = "t7_" + id().substring(0, 8);
        try {
            assertUniqueCodes(run, App::new, App::setApp_code, appService::saveEntity, appService::updateEntity, "应用编码");
            assertUniqueCodes(run, Ds::new, Ds::setDs_code, dsService::saveEntity, dsService::updateEntity, "数据源编码");
            assertUniqueCodes(run, Query::new, Query::setRequest_url, queryService::saveEntity, queryService::updateEntity, "请求地址");
        } finally {
            jdbc.update("delete from bids_app where app_code like ?", run + "%");
            jdbc.update("delete from bids_ds where ds_code like ?", run + "%");
            jdbc.update("delete from bids_query where request_url like ?", run + "%");
        }
    }

    private <T extends BaseEntity> void assertUniqueCodes(String run, Supplier<T> make, BiConsumer<T, String> setCode,
            Consumer<T[]> save, Consumer<T[]> update, String label) {
        // withCode builds a fresh entity whose code is the run tag plus a suffix, e.g. run_3.
        Function<String, T> withCode = code -> { T t = make.get(); setCode.accept(t, run + code); return t; };
        T first = withCode.apply("_1"), second = withCode.apply("_2");
        // Two stored rows now hold the codes _1 and _2.
        save.accept(batch(first, second));
        // Updating an entity that keeps its own code must not count as a duplicate of itself.
        update.accept(batch(first));

        // A second _1 clashes with the database; two _3 entries clash within the batch and use the
        // in key; _4 together with _2 fails on _2 from the database.
        assertDuplicate("sys.attrList.db.duplicateKey", label, () -> save.accept(batch(withCode.apply("_1"))));
        assertDuplicate("sys.attrList.in.duplicateKey", label, () -> save.accept(batch(withCode.apply("_3"), withCode.apply("_3"))));
        assertDuplicate("sys.attrList.db.duplicateKey", label, () -> save.accept(batch(withCode.apply("_4"), withCode.apply("_2"))));
        // second now tries to take first's code, which the database check must reject.
        setCode.accept(second, run + "_1");
        assertDuplicate("sys.attrList.db.duplicateKey", label, () -> update.accept(batch(second)));

        // a batch where one keeps its code and the other takes a fresh one holds no duplicate
        setCode.accept(second, run + "_5");
        update.accept(batch(first, second));
        // second was saved at version 1, the rejected update left it unchanged, and this update
        // makes it 2; first is passed to row only for its table name.
        assertEquals(2, row(first, second.getId()).get("version"));
    }

    @SafeVarargs
    private static <T> T[] batch(T... items) {
        // Generic varargs here arrive as an array of T's erasure, BaseEntity[]. Copying them into
        // an array of the first item's runtime class gives service methods declared for a concrete
        // entity array the type they need, so items must be non-empty and all of that class.
        T[] result = (T[]) Array.newInstance(items[0].getClass(), items.length);
        System.arraycopy(items, 0, result, 0, items.length);
        return result;
    }

    private static void assertDuplicate(String key, String label, Runnable call) {
        BaseRunTimeException e = assertThrows(BaseRunTimeException.class, call::run);
        // The exception message must be the given message key, and its first argument the field
        // label.
        assertEquals(List.of(key, label), List.of(e.getMessage(), e.getArgs()[0]));
    }

    @Test
    void childSyncDeletesAddsAndUpdatesAtOnce() {
        // Each call runs the same scenario for one child type, given the parent id column, the
        // column holding the child's name, and the service method that replaces a parent's
        // children.
        assertChildSync("ds_id", "request_url", Query::new, Query::setRequest_url, queryService::updateByDsId);
        assertChildSync("query_id", "param_name", QueryParam::new, QueryParam::setParam_name, queryParamService::updateByQueryId);
        assertChildSync("query_id", "column_name", QueryColumn::new, QueryColumn::setColumn_name, queryColumnService::updateByQueryId);
        assertChildSync("relation_id", "column_name", AppQueryRelationFilter::new, AppQueryRelationFilter::setColumn_name,
                filterService::updateByRelationId);
    }

    @Test
    void refusedChildSyncKeepsTheChildren() {
        String parent = id(), kept = id(), other = id(), url = "t7_" + parent.substring(0, 8);
        // Two stored children under one parent, with request URLs ending /kept and /other.
        jdbc.update("insert into bids_query (id, version, ds_id, request_url) values (?,1,?,?), (?,1,?,?)",
                kept, parent, url + "/kept", other, parent, url + "/other");
        try {
            Query keep = new Query(), copy = new Query();
            keep.setId(kept);
            keep.setRequest_url(url + "/kept");
            // copy is new but reuses kept's URL, so the sync must fail on a database duplicate.
            copy.setRequest_url(url + "/kept");
            assertDuplicate("sys.attrList.db.duplicateKey", "请求地址", () -> queryService.updateByDsId(parent, List.of(keep, copy)));
            // After the refusal both stored rows remain, including other, which is absent from the
            // list passed in; ordered by URL, /kept comes before /other.
            assertEquals(List.of(kept, other),
                    jdbc.queryForList("select id from bids_query where ds_id = ? order by request_url", String.class, parent));
        } finally {
            jdbc.update("delete from bids_query where ds_id = ?", parent);
        }
    }

    /** three stored children; the sync keeps one as it is, renames one, drops one and adds one */
    private <T extends BaseEntity> void assertChildSync(String parentColumn, String nameColumn, Supplier<T> make, BiConsumer<T, String> setName,
            BiFunction<String, List<T>, List<String>> sync) {
        // kept, renamed and dropped are inserted directly at version 1, with names ending _kept,
        // _old and _gone.
        String parent = id(), kept = id(), renamed = id(), dropped = id(), tag = "t7_" + parent.substring(0, 8);
        String table = make.get().getClass().getAnnotation(Table.class).name();
        BiFunction<String, String, T> child = (id, name) -> { T t = make.get(); t.setId(id); setName.accept(t, name); return t; };
        for (String c : List.of(kept, renamed, dropped)) {
            jdbc.update("insert into " + table + " (id, version, " + parentColumn + ", " + nameColumn + ") values (?,1,?,?)",
                    c, parent, tag + (c.equals(kept) ? "_kept" : c.equals(renamed) ? "_old" : "_gone"));
        }
        try {
            // added has no id; the sync is expected to assign one, which is read back below
            // through getId.
            T added = child.apply(null, tag + "_new");
            List<T> children = List.of(child.apply(kept, tag + "_kept"), child.apply(renamed, tag + "_renamed"), added);
            // The sync returns the ids it deleted: only dropped, since kept and renamed are in the
            // new list.
            assertEquals(List.of(dropped), sync.apply(parent, children), table);
            // Rows are mapped as id to version:name so the whole child set is compared at once.
            Map<Object, Object> rows = jdbc.queryForList("select id, version, " + nameColumn + " n from " + table + " where " + parentColumn
                    + " = ?", parent).stream().collect(Collectors.toMap(r -> r.get("id"), r -> r.get("version") + ":" + r.get("n")));
            // kept is rewritten even though its name is unchanged, so both existing children go to
            // version 2, while the new child starts at 1.
            assertEquals(Map.of(kept, "2:" + tag + "_kept", renamed, "2:" + tag + "_renamed", added.getId(), "1:" + tag + "_new"), rows, table);

            // Syncing with an empty list deletes every remaining child and returns all three ids,
            // in any order.
            assertEquals(Set.of(kept, renamed, added.getId()), Set.copyOf(sync.apply(parent, List.of())), table);
            assertEquals(0, jdbc.queryForObject("select count(*) from " + table + " where " + parentColumn + " = ?", Integer.class, parent));
        } finally {
            jdbc.update("delete from " + table + " where " + parentColumn + " = ?", parent);
        }
    }

    @Test
    void queryColumnUseReports() {
        // One data source, query, app and relation, plus columns a and b of the same table, form a
        // single chain of usage.
        String run = "t7_" + id().substring(0, 8), dsId = id(), queryId = id(), appId = id(), relationId = id();
        jdbc.update("insert into bids_ds (id, url, username) values (?,?,?)", dsId, "jdbc:mysql://db/" + run, "reader");
        jdbc.update("insert into bids_query (id, ds_id, query_code, request_url) values (?,?,?,?)", queryId, dsId, run + "_list", run + "/list");
        jdbc.update("insert into bids_query_column (id, query_id, table_name, column_name) values (?,?,?,'a'),(?,?,?,'b')",
                id(), queryId, run + "_orders", id(), queryId, run + "_orders");
        jdbc.update("insert into bids_app (id, app_code) values (?,?)", appId, run + "_app");
        jdbc.update("insert into bids_app_query_relation (id, app_id, query_id) values (?,?,?)", relationId, appId, queryId);
        try {
            // Each report row joins the table, query code, request URL, app code, data-source URL
            // and user name of that chain.
            List<Object> use = List.of(run + "_orders", run + "_list", run + "/list", run + "_app", "jdbc:mysql://db/" + run, "reader");
            Function<List<Map>, List<Object>> rows = list -> list.stream().map(m -> List.of(m.get("table_name"), m.get("query_code"),
                    m.get("request_url"), m.get("app_code"), m.get("url"), m.get("username"))).collect(Collectors.toList());
            // Both columns share one table, yet each report must return exactly one row;
            // queryTableUseInfo matches a fragment of the table name, while queryEqTableUseInfo
            // matches only the full name and so finds nothing for the fragment.
            assertEquals(List.of(use), rows.apply(queryColumnService.queryTableUseInfo(run + "_ord")));
            assertEquals(List.of(use), rows.apply(queryColumnService.queryEqTableUseInfo(run + "_orders")));
            assertEquals(List.of(), rows.apply(queryColumnService.queryEqTableUseInfo(run + "_ord")));
            // The query code is matched exactly here and by fragment on the next line;
            // queryColumnDetailInfo is then found by a fragment of the app code.
            assertEquals(List.of(use), rows.apply(queryColumnService.queryTableUseInfoByQueryCode(run + "_list")));
            assertEquals(List.of(use), rows.apply(queryColumnService.queryTableUseInfoLikeQueryCode(run + "_li")));
            assertEquals(List.of(use), rows.apply(queryColumnService.queryColumnDetailInfo(run + "_ap")));
        } finally {
            // Parents are deleted in reverse of the insert order; the columns are deleted by query
            // id because their ids were not kept.
            for (String[] t : new String[][] {{"bids_app_query_relation", relationId}, {"bids_app", appId}, {"bids_query", queryId}, {"bids_ds", dsId}}) {
                jdbc.update("delete from " + t[0] + " where id = ?", t[1]);
            }
            jdbc.update("delete from bids_query_column where query_id = ?", queryId);
        }
    }

    @Test
    void manualSourcesAreFilteredByCorpUnlessSwitchedOff() {
        // The switch is a JVM system property; its prior value is saved so the finally block can
        // restore or clear it.
        String code = "t7_" + id().substring(0, 8), key = "sys.report.nofilter.corp", before = System.getProperty(key);
        ReportManualSource mine = new ReportManualSource(), other = new ReportManualSource();
        mine.setReportCode(code);
        mine.setCorpId("t7_c1");
        other.setReportCode(code);
        other.setCorpId("t7_c2");
        // Both sources share one report code but belong to the corps t7_c1 and t7_c2.
        manualSourceService.save(mine, other);
        Function<String, Set<String>> ids = corp -> manualSourceService.queryManualSource(code, corp).stream()
                .map(ReportManualSource::getId).collect(Collectors.toSet());
        try {
            // With the switch not set, only the asking corp's rows come back; set to true, every
            // row of the report code comes back.
            assertEquals(Set.of(mine.getId()), ids.apply("t7_c1"));
            System.setProperty(key, "true");
            assertEquals(Set.of(mine.getId(), other.getId()), ids.apply("t7_c1"));

            System.setProperty(key, "false");
            // With the switch false, deleting for t7_c2 removes only that corp's row; with it
            // true, the same call removes every row of the report code, t7_c1's included.
            manualSourceService._deleteByReportCode(code, "t7_c2");
            assertEquals(Set.of(mine.getId()), ids.apply("t7_c1"));
            System.setProperty(key, "true");
            manualSourceService._deleteByReportCode(code, "t7_c2");
            assertEquals(Set.of(), ids.apply("t7_c1"));
        } finally {
            Optional.ofNullable(before).ifPresentOrElse(v -> System.setProperty(key, v), () -> System.clearProperty(key));
            jdbc.update("delete from report_manual_source where reportCode = ?", code);
        }
    }

    @Test
    void reportConditionsAreDeletedForTheCorpUnlessSwitchedOff() {
        String code = "t7_" + id().substring(0, 8), key = "sys.report.nofilter.corp", before = System.getProperty(key);
        // Rows a and b share one report code and belong to the corps t7_c1 and t7_c2.
        jdbc.update("insert into report_conditionn (id, reportCode, corpId) values (?,?,?), (?,?,?)",
                code + "a", code, "t7_c1", code + "b", code, "t7_c2");
        Supplier<List<String>> ids = () -> jdbc.queryForList("select id from report_conditionn where reportCode = ?", String.class, code);
        try {
            // The same switch as for manual sources: when off only t7_c2's row goes, and when on
            // every row of the code goes.
            conditionService.deleteByReportCode(code, "t7_c2");
            assertEquals(List.of(code + "a"), ids.get());
            System.setProperty(key, "true");
            conditionService.deleteByReportCode(code, "t7_c2");
            assertEquals(List.of(), ids.get());
        } finally {
            Optional.ofNullable(before).ifPresentOrElse(v -> System.setProperty(key, v), () -> System.clearProperty(key));
            jdbc.update("delete from report_conditionn where reportCode = ?", code);
        }
    }

    @Test
    void dataServerInterfaceKeepsItsSupersededRows() {
        // other belongs to dsi's group through a groupCode equal to dsi's code, and its own code
        // only extends dsi's.
        DataServerInterface dsi = new DataServerInterface(), change = new DataServerInterface(), query = new DataServerInterface(),
                other = new DataServerInterface();
        dsi.setCode("t7_" + id().substring(0, 8));
        dsi.setApiExplain("first");
        other.setCode(dsi.getCode() + "b");
        other.setGroupCode(dsi.getCode());
        other.setApiExplain("other");
        try {
            interfaceService.saveEntity(dsi, other);
            change.setId(dsi.getId());
            change.setApiExplain("second");
            // change sets only apiExplain; the update must copy the replaced version-1 row, code
            // included, into the _his table.
            interfaceService.updateEntity(change);

            Map<String, Object> now = row(dsi, dsi.getId()), old = row("fapi_data_server_interface_his", dsi.getId());
            assertEquals(List.of("second", 2, "first", 1, dsi.getCode()),
                    List.of(now.get("apiExplain"), now.get("version"), old.get("apiExplain"), old.get("version"), old.get("code")));
            query.setId(dsi.getId());
            // query asks by id and version: null or the current version gives the live row, an
            // older version gives the history row.
            Function<Integer, List<String>> explains = version -> { query.setVersion(version);
                return interfaceService.queryByParams(query).stream().map(DataServerInterface::getApiExplain).collect(Collectors.toList()); };
            assertEquals(List.of("second"), explains.apply(null));
            assertEquals(List.of("first"), explains.apply(1));
            assertEquals(List.of("second"), explains.apply(2));
            // by request code, by group code
            DataServerInterface byCode = new DataServerInterface(), byGroup = new DataServerInterface();
            byCode.setCode(dsi.getCode());
            byGroup.setGroupCode(dsi.getCode());
            // Search by code matches exactly, so other, whose code only starts with dsi's, is not
            // returned; search by group returns only other.
            assertEquals(List.of("second"), interfaceService.queryByParams(byCode).stream().map(DataServerInterface::getApiExplain)
                    .collect(Collectors.toList()));
            assertEquals(List.of("other"), interfaceService.queryByParams(byGroup).stream().map(DataServerInterface::getApiExplain)
                    .collect(Collectors.toList()));
        } finally {
            // The LIKE clears both dsi and other, and the history rows are removed by dsi's id.
            jdbc.update("delete from fapi_data_server_interface where code like ?", dsi.getCode() + "%");
            jdbc.update("delete from fapi_data_server_interface_his where id = ?", dsi.getId());
        }
    }
}
