/*
 * Integration tests that seed a small directory tree and its pages through JDBC, call the metadata
 * web endpoints through MockMvc, and check the JSON they return. Every seeded id and report code
 * starts with a per-instance random prefix, so `cleanUp` removes only this test's rows. Both
 * modules hold a directory with the same code, which shows that route paths and report lookups are
 * keyed by module plus directory and not by directory code alone. The tests cover tree building,
 * route paths, saving, replacing, refusing and deleting page-report links, and report info with
 * its conditions.
 */
package cn.nornerio.metadata;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.nornerio.WebTestBase;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Directory tree root(-1) / module m1 / dir d, root / module m2 / dir d (same dir code); pages pg1, pg3 in m1's d, pg2 in m2's d.
 */
class ReportPagesTest extends WebTestBase {

    /**
     * The prefix is "t6_" plus the first 8 characters of a random UUID, e.g. "t6_1a2b3c4d". It is
     * also stored as `dirType`, so a tree query by that type sees only this test's nodes.
     */
    private final String p = "t6_" + UUID.randomUUID().toString().substring(0, 8);
    /** codes without '_': the route path joins dir codes with '_' */
    private final String c = p.replace("_", "");
    /**
     * The same `d` is the directory code under both modules.
     */
    private final String m1 = c + "m1", m2 = c + "m2", d = c + "d";

    @BeforeEach
    void seed() {
        // A `parentId` of "-1" marks the root. The last value fills `dirType` with the prefix.
        String dir = "INSERT INTO generate_dir_tree(id, dirCode, dirName, parentId, nodeType, dirType) VALUES (?,?,?,?,?,?)";
        jdbc.update(dir, p + "R", c + "root", "根", "-1", "root", p);
        jdbc.update(dir, p + "M1", m1, "模块一", p + "R", "module", p);
        jdbc.update(dir, p + "D1", d, "目录", p + "M1", "dir", p);
        jdbc.update(dir, p + "M2", m2, "模块二", p + "R", "module", p);
        jdbc.update(dir, p + "D2", d, "目录", p + "M2", "dir", p);
        // Pages P1 and P3 sit in m1's directory D1; P2 sits in m2's directory D2.
        String page = "INSERT INTO generate_page_content(id, dirId, pageCode, pageName) VALUES (?,?,?,?)";
        jdbc.update(page, p + "P1", p + "D1", "pg1", "页面一");
        jdbc.update(page, p + "P2", p + "D2", "pg2", "页面二");
        jdbc.update(page, p + "P3", p + "D1", "pg3", "页面三");
    }

    @AfterEach
    void cleanUp() {
        // Rows in these tables are matched by the id prefix; the table names are used as spelled.
        for (String table : List.of("generate_dir_tree", "generate_page_content", "generate_biz_object",
                "generate_biz_object_attr", "report_conditionn", "report_manual_source")) {
            jdbc.update("DELETE FROM " + table + " WHERE id LIKE ?", p + "%");
        }
        // Links saved through the endpoint are matched by report code instead, because every
        // report code used here starts with the prefix.
        jdbc.update("DELETE FROM report_ref_page WHERE reportCode LIKE ?", p + "%");
    }

    @Test
    void treeCarriesModuleCodeDown() throws Exception {
        // A JsonPath filter returns an array, which is why single values are checked with
        // `contains`. The `moduleCode` checks show that a directory inherits the code of the
        // module above it.
        mvc.perform(signedIn(get("/genDirTree!queryTreeDataByDirType").param("dirType", p)))
                .andExpect(jsonPath("$.obj[?(@.id=='" + p + "R')].parentId").value(contains("-1")))
                .andExpect(jsonPath("$.obj[?(@.id=='" + p + "R')].children[*].id").value(containsInAnyOrder(p + "M1", p + "M2")))
                .andExpect(jsonPath("$..[?(@.id=='" + p + "M1')].moduleCode").value(contains(m1)))
                .andExpect(jsonPath("$..[?(@.id=='" + p + "D1')].moduleCode").value(contains(m1)))
                .andExpect(jsonPath("$..[?(@.id=='" + p + "D2')].moduleCode").value(contains(m2)));
    }

    @Test
    void pagesOfDirectoryHaveRoutePath() throws Exception {
        // A route path is "/main/<moduleCode>_<dirCode>/<pageCode>", e.g.
        // "/main/t61a2b3c4dm1_t61a2b3c4dd/pg1".
        mvc.perform(signedIn(get("/genPageContent!queryByDirId").param("dirId", p + "D1")))
                .andExpect(jsonPath("$.obj[*].routePath").value(containsInAnyOrder("/main/" + m1 + "_" + d + "/pg1",
                        "/main/" + m1 + "_" + d + "/pg3")));
    }

    @Test
    void pageLinksAreReplacedFilledRefusedWhenInUseAndDeleted() throws Exception {
        String rc = p + "r1";
        // The save response returns the stored links with `pageName` and `routePath` filled in
        // from the linked page.
        mvc.perform(signedIn(postJson("/pageRefReport!saveOrUpdateEntity",
                        Map.of("pageRefReport", List.of(Map.of("reportCode", rc, "pageId", p + "P1", "isOpen", 1))))))
                .andExpect(jsonPath("$.obj[0].pageName").value("页面一"))
                .andExpect(jsonPath("$.obj[0].routePath").value("/main/" + m1 + "_" + d + "/pg1"));
        // saving again replaces the report's own links, its page P1 included
        mvc.perform(signedIn(postJson("/pageRefReport!saveOrUpdateEntity", Map.of("pageRefReport", List.of(
                        Map.of("reportCode", rc, "pageId", p + "P1"), Map.of("reportCode", rc, "pageId", p + "P2"))))))
                .andExpect(status().isOk());
        // After the replacing save the report holds P1 once and P2, and no duplicate of P1.
        mvc.perform(signedIn(get("/pageRefReport!queryByReportCode").param("reportCode", rc)))
                .andExpect(jsonPath("$.obj[*].routePath").value(containsInAnyOrder("/main/" + m1 + "_" + d + "/pg1",
                        "/main/" + m2 + "_" + d + "/pg2")));
        // P2 now belongs to report `rc`, so linking it from another report fails with a 500 and a
        // message that quotes the page name.
        mvc.perform(signedIn(postJson("/pageRefReport!saveOrUpdateEntity",
                        Map.of("pageRefReport", List.of(Map.of("reportCode", p + "r2", "pageId", p + "P2"))))))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.msg").value("\"页面二\"已经被使用"));
        // After deletion the report's query returns an empty list.
        mvc.perform(signedIn(get("/pageRefReport!deleteByReportCode").param("reportCode", rc)))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(signedIn(get("/pageRefReport!queryByReportCode").param("reportCode", rc)))
                .andExpect(jsonPath("$.obj", empty()));
    }

    @Test
    void pageLinkToAPageOfTheRootDirectory() throws Exception {
        // A page directly under the root has no module and no directory code, so both parts are
        // empty and the path becomes "/main//pg4".
        jdbc.update("INSERT INTO generate_page_content(id, dirId, pageCode, pageName) VALUES (?,?,?,?)", p + "P4", p + "R", "pg4", "页面四");
        mvc.perform(signedIn(postJson("/pageRefReport!saveOrUpdateEntity",
                        Map.of("pageRefReport", List.of(Map.of("reportCode", p + "r4", "pageId", p + "P4"))))))
                .andExpect(jsonPath("$.obj[0].routePath").value("/main//pg4"));
    }

    @Test
    void refusedPageLinkSaveKeepsTheReportsLinks() throws Exception {
        // Report r2 already owns link L3 to P3, and P2 is owned by r1.
        String r2 = p + "r2";
        jdbc.update("INSERT INTO report_ref_page(id, pageId, reportCode) VALUES (?,?,?), (?,?,?)",
                p + "L2", p + "P2", p + "r1", p + "L3", p + "P3", r2);
        // The save is refused because of P2. The next query shows that r2 still holds exactly L3,
        // so the refusal happens before r2's old links are replaced.
        mvc.perform(signedIn(postJson("/pageRefReport!saveOrUpdateEntity", Map.of("pageRefReport", List.of(
                        Map.of("reportCode", r2, "pageId", p + "P3"), Map.of("reportCode", r2, "pageId", p + "P2"))))))
                .andExpect(status().isInternalServerError());
        mvc.perform(signedIn(get("/pageRefReport!queryByReportCode").param("reportCode", r2)))
                .andExpect(jsonPath("$.obj[*].id").value(contains(p + "L3")));
    }

    @Test
    void reportInfoOfModuleDirectoryWithConditionsForSignedInCorp() throws Exception {
        // These link rows carry their own `routePath` and `isOpen`, and the report info endpoint
        // returns them as stored.
        String link = "INSERT INTO report_ref_page(id, pageId, reportCode, routePath, isOpen) VALUES (?,?,?,?,?)";
        jdbc.update(link, p + "L1", p + "P1", p + "open", "/r/1", 1);
        jdbc.update(link, p + "L3", p + "P3", p + "closed", "/r/3", 0);
        jdbc.update(link, p + "L2", p + "P2", p + "other", "/r/2", 0);
        // The business object and its attribute produce the table condition expected in
        // `tableCondition`.
        jdbc.update("INSERT INTO generate_biz_object(id, tableCode, entityName) VALUES (?,?,?)", p + "O", p + "tab", "订单");
        jdbc.update("INSERT INTO generate_biz_object_attr(id, objectId, attrCode, attrName) VALUES (?,?,?,?)",
                p + "A", p + "O", "amount", "金额");
        // B's attribute is gone, C2 is another corp's
        jdbc.update("INSERT INTO report_conditionn(id, corpId, reportCode, tableId, columnId, notRequired) VALUES (?,?,?,?,?,?),"
                + " (?,?,?,?,?,?), (?,?,?,?,?,?)", p + "B", "c1", p + "open", p + "O", p + "gone", 0,
                p + "C", "c1", p + "open", p + "O", p + "A", 1, p + "C2", "c2", p + "open", p + "O", p + "A", 0);
        String source = "INSERT INTO report_manual_source(id, corpId, reportCode, sqlDataSource) VALUES (?,?,?,?)";
        // The placeholders {name}, {age} and {name} should yield one condition each for name and
        // age, in order of first appearance and after the table condition. S2 belongs to corp c2
        // and is not expected.
        jdbc.update(source, p + "S1", "c1", p + "open", "select * from t where a = {name} and b = {age} or c = {name}");
        jdbc.update(source, p + "S2", "c2", p + "open", "select {otherCorp}");
        Map<String, Object> tableCondition = Map.of("tableCode", p + "tab", "entityName", "订单", "attrCode", "amount",
                "attrName", "金额", "notRequired", 1);

        // Of the three condition rows, only C appears: B points to an attribute that does not
        // exist and C2 belongs to corp c2, so the signed-in request is expected to act for corp
        // c1. The response key is spelled `routhPath`.
        mvc.perform(signedIn(get("/genDirTree!queryReportInfoByModuleAndDir").param("moduleCode", m1).param("dirCode", d)))
                .andExpect(jsonPath("$.obj[*].reportCode").value(containsInAnyOrder(p + "open", p + "closed")))
                .andExpect(jsonPath("$.obj[?(@.reportCode=='" + p + "open')].routhPath").value(contains("/r/1")))
                .andExpect(jsonPath("$.obj[?(@.reportCode=='" + p + "open')].condition[*]").value(contains(tableCondition,
                        Map.of("attrCode", "name", "attrName", "name"), Map.of("attrCode", "age", "attrName", "age"))))
                .andExpect(jsonPath("$.obj[?(@.reportCode=='" + p + "closed')].isOpen").value(contains(0)))
                .andExpect(jsonPath("$.obj[?(@.reportCode=='" + p + "closed')].condition").value(empty()));
        // same dir code under the other module; no sign-in needed
        mvc.perform(get("/genDirTree!queryReportInfoByModuleAndDir").param("moduleCode", m2).param("dirCode", d))
                .andExpect(jsonPath("$.obj[*].reportCode").value(contains(p + "other")));
        // without sign-in there is no corp: neither corp's conditions
        jdbc.update("UPDATE report_ref_page SET pageId = ? WHERE id = ?", p + "P2", p + "L1");
        // L1 now points to P2, so the report "open" is listed under m2. With no sign-in the
        // request has no corp, and the report's conditions are empty.
        mvc.perform(get("/genDirTree!queryReportInfoByModuleAndDir").param("moduleCode", m2).param("dirCode", d))
                .andExpect(jsonPath("$.obj[?(@.reportCode=='" + p + "open')].condition[*]").value(empty()));
        // A directory code that does not exist under the module gives an empty `obj`.
        mvc.perform(signedIn(get("/genDirTree!queryReportInfoByModuleAndDir").param("moduleCode", m1).param("dirCode", c + "none")))
                .andExpect(jsonPath("$.obj", empty()));
    }
}
