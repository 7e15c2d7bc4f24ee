/*
 * Calls public services and helpers directly on the started application context, with no web route
 * in between. The tests that seed rows give them fresh ids and delete them in a finally block. The
 * metadata test drives the shared MD_POOL cache through loading, a cache hit, a refresh and a
 * removal. The chart test turns query results into pie and bar series and compares them through
 * byName and months. The remaining tests call the Ansj and SQL parsing helpers and the MySQL page
 * handler's schema lookups.
 */
package cn.nornerio;

import static cn.nornerio.metadata.cache.MetadataPool.MD_POOL;
import static org.junit.jupiter.api.Assertions.*;

import cn.nornerio.bids.dialect.PageHandler;
import cn.nornerio.bids.dialect.PageHandlerFactory;
import cn.nornerio.bids.util.ParserSqlUtils;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.core.common.db.ddl.DbType;
import cn.nornerio.core.enumtype.DataTypeEnum;
import cn.nornerio.metadata.param.Metadata;
import cn.nornerio.metadata.param.Relationship;
import cn.nornerio.metadata.service.GenBizObjectService;
import cn.nornerio.metadata.util.AnsjUtil;
import cn.nornerio.metadata.util.EChartsHandler;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.*;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.ansj.splitWord.analysis.ToAnalysis;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

/** The public calls without a route on the started context. */
class RoutelessCallsTest extends WebTestBase {

    @Autowired GenBizObjectService bizObjectService;
    @Autowired DataSource dataSource;

    /**
     * 32 hex characters from a random UUID with its dashes removed; callers cut it shorter where a
     * code needs to be short.
     */
    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Test
    void metadataPoolBuildsCachesRefreshesAndRemoves() {
        // The table code is t7_ plus ten hex characters, so repeated runs never collide.
        String code = "t7_" + id().substring(0, 10), objectId = id(), plain = id(), ref = id(), dep = id();
        jdbc.update("insert into generate_biz_object (id, tableCode) values (?,?)", objectId, code);
        String attr = "insert into generate_biz_object_attr (id, objectId, attrCode, dataType, relateObject, orderNo) values (?,?,?,?,?,?)";
        // The attributes are inserted out of orderNo order (1, 3, 2), so the later list check
        // shows the metadata sorts them by orderNo.
        jdbc.update(attr, plain, objectId, "name", "STRING", null, 1);
        jdbc.update(attr, dep, objectId, "parentId", "DEPENDENCE_LONG", "t7_parent", 3);
        jdbc.update(attr, ref, objectId, "userId", "REFERENCE", "t7_user", 2);
        // Two extension rows sit on the name attribute: width becomes a key of its map, and the
        // row with an empty extCode must not appear.
        jdbc.update("insert into generate_biz_object_attr_exxt (id, attrId, extCode, extValue) values (?,?,'width','120'),(?,?,'','x')",
                id(), plain, id(), plain);
        try {
            Metadata md = MD_POOL.getMetadata(code);
            assertEquals(objectId, md.getBizObject().getId());
            assertEquals(List.of("name", "userId", "parentId"), md.getAttrs().stream().map(a -> a.get("attrCode")).collect(Collectors.toList()));
            Map<String, Object> name = md.findAttrByAttrCode("name");
            // The key set shows that the null relateObject column is left out and the empty-code
            // extension is skipped, while width is merged in.
            assertEquals(Set.of("id", "objectId", "attrCode", "dataType", "orderNo", "width"), name.keySet());
            assertEquals("120", name.get("width"));
            // reference is a private field, read by reflection; only the REFERENCE attribute feeds
            // it, and the DEPENDENCE_LONG one goes to dependence.
            Relationship r = ((Set<Relationship>) ReflectionTestUtils.getField(md, "reference")).iterator().next();
            assertEquals(List.of(code, ref, "t7_user", DataTypeEnum.REFERENCE),
                    List.of(r.getNowTableCode(), r.getMainAttrID(), r.getRefTableCode(), r.getDataTypeEmum()));
            assertEquals(1, ((Set<?>) ReflectionTestUtils.getField(md, "dependence")).size());
            // cached until refreshed; reloaded after removal; refreshing an uncached code does nothing
            jdbc.update("update generate_biz_object_attr_exxt set extValue = '80' where attrId = ? and extCode = 'width'", plain);
            // The database value changed, yet the same instance comes back, because getMetadata
            // serves the cached object until a refresh.
            assertSame(md, MD_POOL.getMetadata(code));
            Metadata refreshed = MD_POOL.refreshMetadata(code);
            assertEquals("80", refreshed.findAttrByAttrCode("name").get("width"));
            assertSame(refreshed, MD_POOL.getMetadata(code));
            MD_POOL.removeMetadata(code);
            // Once the code is removed, refreshMetadata returns null instead of loading it, and
            // the next getMetadata builds a new instance.
            assertNull(MD_POOL.refreshMetadata(code));
            assertNotSame(refreshed, MD_POOL.getMetadata(code));

            BaseRunTimeException e = assertThrows(BaseRunTimeException.class, () -> MD_POOL.getMetadata(code + "x"));
            assertEquals(List.of("generate.bizObject.noTableCode", "'" + code + "x'"), List.of(e.getMessage(), e.getArgs()[0]));
        } finally {
            // Removing the entry first keeps a cached copy of the deleted rows out of the shared
            // pool.
            MD_POOL.removeMetadata(code);
            jdbc.update("delete from generate_biz_object_attr_exxt where attrId = ?", plain);
            jdbc.update("delete from generate_biz_object_attr where objectId = ?", objectId);
            jdbc.update("delete from generate_biz_object where id = ?", objectId);
        }
    }

    @Test
    void chartsCountAndSumByGroupAndMonth() {
        jdbc.execute("create table if not exists t7_chart (run varchar(32), grp varchar(8), amount decimal(10,2), createTime datetime, doneTime datetime)");
        String run = id();
        // Group a has two rows created in the first month and finished in the third and fourth
        // months; group b has one row created in the second month and finished in the third.
        jdbc.update("insert into t7_chart values (?,'a',2.5,'2024-01-15 10:00','2024-03-01 08:00'),(?,'a',1.5,'2024-01-20 10:00','2024-04-01 08:00'),"
                + "(?,'b',4.25,'2024-02-10 10:00','2024-03-05 08:00')", run, run, run);
        try {
            List<Map> rows = bizObjectService.executeSql("select * from t7_chart where run = :run", Map.of("run", run));
            // COUNT gives a = 2 and b = 1; SUM gives a = 2.5 + 1.5 = 4.0 and b = 4.25.
            assertEquals(Map.of("a", 2, "b", 1), byName(EChartsHandler.getPieDatas(rows, "grp", "amount", "COUNT"), "value"));
            assertEquals(Map.of("a", 4.0, "b", 4.25), byName(EChartsHandler.getPieDatas(rows, "grp", "amount", "SUM"), "value"));

            // With no time column, bars are bucketed by createTime month with a zero-based index:
            // a has 2 at index 0 and b has 1 at index 1. Naming doneTime moves the sums to indexes
            // 2 and 3.
            List<Map> bars = EChartsHandler.getBarDatas(rows, "grp", "amount", "COUNT", null);
            assertEquals(Map.of("a", months(0, 2), "b", months(1, 1)), byName(bars, "data"));
            assertEquals(Map.of("a", months(2, 2.5, 3, 1.5), "b", months(2, 4.25)),
                    byName(EChartsHandler.getBarDatas(rows, "grp", "amount", "SUM", "doneTime"), "data"));
        } finally {
            jdbc.update("delete from t7_chart where run = ?", run);
        }
    }

    /** name -> value, bar data as a list of plain numbers */
    private static Map<Object, Object> byName(List<Map> series, String key) {
        // Bar series hold BigDecimal arrays, which are turned into lists of doubles so they
        // compare equal to months(); pie values pass through unchanged. Two series with the same
        // name make toMap throw.
        return series.stream().collect(Collectors.toMap(m -> m.get("name"), m -> m.get(key) instanceof BigDecimal[]
                ? Arrays.stream((BigDecimal[]) m.get(key)).map(BigDecimal::doubleValue).collect(Collectors.toList()) : m.get(key)));
    }

    /** twelve months, zero but for the given month/value pairs */
    private static List<Double> months(double... monthValues) {
        Double[] data = new Double[12];
        Arrays.fill(data, 0.0);
        // Arguments are read as index/value pairs: months(2, 2.5, 3, 1.5) sets slot 2 to 2.5 and
        // slot 3 to 1.5. An odd number of arguments reads past the end of the array.
        for (int i = 0; i < monthValues.length; i += 2) {
            data[(int) monthValues[i]] = monthValues[i + 1];
        }
        return Arrays.asList(data);
    }

    @Test
    void nounsAfterTheFirstVerbOfAnsjTerms() {
        // The first sentence yields a tail of itself; the second yields an empty string, not null.
        assertEquals("查询销售订单", AnsjUtil.nOfAfterV(ToAnalysis.parse("我要查询销售订单").getTerms()));
        assertEquals("", AnsjUtil.nOfAfterV(ToAnalysis.parse("销售订单").getTerms()));
    }

    @Test
    void parsesSelectedColumnsAndReadsDatabaseInfos() throws Exception {
        // The aliases t1 and t2 resolve to tables x and y. Only the selected columns are returned,
        // not the ones used in the join or the where clause.
        assertEquals(List.of("x.a", "y.b"), ParserSqlUtils.parserSql("select t1.a, t2.b from x t1 join y t2 on t1.id = t2.xid where t2.c = 1",
                "jdbc:mysql://127.0.0.1/nornerio").stream().map(c -> c.getTable_name() + "." + c.getColumn_name()).collect(Collectors.toList()));
        // A star column is refused, with the table behind its alias as the argument. An
        // unqualified column over two joined tables is refused with the column name.
        BaseRunTimeException any = assertThrows(BaseRunTimeException.class, () -> ParserSqlUtils.parserSql("select t.* from x t", ""));
        assertEquals(List.of("bids.sql.col.is.any", "x"), List.of(any.getMessage(), any.getArgs()[0]));
        BaseRunTimeException unknown = assertThrows(BaseRunTimeException.class,
                () -> ParserSqlUtils.parserSql("select a from x join y on x.id = y.id", "jdbc:mysql:"));
        assertEquals(List.of("bids.sql.col.unknown.table", "a"), List.of(unknown.getMessage(), unknown.getArgs()[0]));

        PageHandler handler = PageHandlerFactory.getPageHandler(DbType.MYSQL);
        try (Connection conn = dataSource.getConnection()) {
            // The TABLE_SCHEMA filters keep tables of the same name in other schemas out of the
            // check.
            assertTrue(handler.getTableInfos(conn).stream()
                    .anyMatch(t -> "nornerio".equals(t.get("TABLE_SCHEMA")) && "bids_query_column".equals(t.get("TABLE_NAME"))));
            Set<Object> names = handler.getColumnInfos(conn, "bids_query_column", "report_manual_source").stream()
                    .filter(c -> "nornerio".equals(c.get("TABLE_SCHEMA"))).map(c -> c.get("TABLE_NAME") + "." + c.get("COLUMN_NAME"))
                    .collect(Collectors.toSet());
            assertTrue(names.containsAll(Set.of("bids_query_column.table_name", "report_manual_source.reportCode")));
            // Every returned column belongs to one of the two requested tables.
            assertTrue(names.stream().allMatch(n -> n.toString().matches("(bids_query_column|report_manual_source)\\..*")));
        }
    }
}
