/*
 * Drives the create, batch, query, paging, update and delete routes of three entities through
 * MockMvc, then checks each step against the database with JDBC. The shared crud helper uses a
 * marker column filled with a fresh t5_ code, so every count, lookup and the final cleanup see
 * only the rows of the current run. The other two tests cover a refused save without sign-in and
 * an updateByParam call that has no id.
 */
package cn.nornerio.bids.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.nornerio.WebTestBase;

import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The CRUD routes of exportExcelJobLog, exportPackage and packagePlan; rows are marked with a fresh t5_ code.
 */
class BidsCrudControllersTest extends WebTestBase {

    @Test
    void exportExcelJobLogCrud() throws Exception {
        crud("exportExcelJobLog", "bids_export_excel_job_log", "jobId", "fileName", "status");
    }

    @Test
    void exportPackageCrud() throws Exception {
        crud("exportPackage", "bids_export_package", "jobId", "planId", "flowStatus");
    }

    @Test
    void packagePlanCrud() throws Exception {
        crud("packagePlan", "bids_package_plan", "appCode", "planName", "zipPassword");

        // Without an id, updateByParam must fail with a 500 and the message "id not found!!!".
        mvc.perform(signedIn(postJson("/packagePlan!updateByParam", Map.of("planName", "t5_x"))))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("id not found!!!"));
    }

    @Test
    void unsignedSaveIsRefused() throws Exception {
        // The full UUID keeps this code apart from any other run, so a count of zero proves that
        // nothing was inserted.
        String code = "t5_" + UUID.randomUUID();
        // No signedIn here: the save must get a 401 and leave no row behind.
        mvc.perform(postJson("/packagePlan!saveEntity", Map.of("appCode", code)))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.success").value(false));
        assertEquals(0, count("bids_package_plan", "appCode", code));
    }

    /**
     * marker: filter field holding this run's code; field: changed by updateByParam; kept: must survive it
     */
    private void crud(String route, String table, String marker, String field, String kept) throws Exception {
        // The code is "t5_" plus the first 20 characters of a UUID, which makes 23 characters. It
        // is written to the marker column and scopes every count and delete below.
        String code = "t5_" + UUID.randomUUID().toString().substring(0, 20);
        String url = "/" + route + "!";
        try {
            // Saves the first row with field "a" at version 1. id() asserts a 200 and takes
            // $.obj.id from the reply.
            String first = id(mvc.perform(signedIn(postJson(url + "saveEntity", Map.of(marker, code, field, "a"))))
                    .andExpect(jsonPath("$.obj.version").value(1)));
            // batchSave receives the list under the route's own key. The first entry inserts a
            // second row with "b". The second entry has only id and field, so it updates the first
            // row to "a2". A count of 2 proves that it did not insert a row.
            mvc.perform(signedIn(postJson(url + "batchSave",
                    Map.of(route, List.of(Map.of(marker, code, field, "b"), Map.of("id", first, field, "a2"))))))
                    .andExpect(status().isOk());
            assertEquals(2, count(table, marker, code));

            // The marker must still hold the code even though the batch update omitted it, and the
            // version must have risen from 1 to 2.
            mvc.perform(signedIn(postJson(url + "queryById", Map.of("id", first))))
                    .andExpect(jsonPath("$.obj." + field).value("a2"))
                    .andExpect(jsonPath("$.obj." + marker).value(code))
                    .andExpect(jsonPath("$.obj.version").value(2));
            mvc.perform(signedIn(postJson(url + "queryByParam", Map.of(marker, code))))
                    .andExpect(jsonPath("$.obj.length()").value(2));
            // version is a plain filter here (no @MasterData): only the row still at version 1
            mvc.perform(signedIn(postJson(url + "queryByParam", Map.of(marker, code, "version", 1))))
                    .andExpect(jsonPath("$.obj.length()").value(1))
                    .andExpect(jsonPath("$.obj[0]." + field).value("b"));
            // With 2 matching rows, page 2 of size 1 returns one row while still reporting 2 in
            // totalRecords.
            mvc.perform(signedIn(postJson(url + "queryPageByParam",
                    Map.of(marker, code, "page", Map.of("no", 2, "size", 1)))))
                    .andExpect(jsonPath("$.obj.length()").value(1))
                    .andExpect(jsonPath("$.page.totalRecords").value(2))
                    .andExpect(jsonPath("$.page.pageNo").value(2));

            // Writes the code into the kept column straight through JDBC. The updateByParam call
            // that follows sends only field, so the asserts can show that unsent columns keep
            // their values. Backticks quote the column names.
            jdbc.update("UPDATE " + table + " SET `" + kept + "` = ? WHERE id = ?", code, first);
            mvc.perform(signedIn(postJson(url + "updateByParam", Map.of("id", first, field, "c"))))
                    .andExpect(jsonPath("$.success").value(true));
            Map<String, Object> row = jdbc.queryForMap("SELECT * FROM " + table + " WHERE id = ?", first);
            assertEquals("c", row.get(field));
            assertEquals(code, row.get(kept));
            assertEquals(code, row.get(marker));

            // Deleting the first row leaves only the row that batchSave inserted.
            mvc.perform(signedIn(postJson(url + "deleteById", Map.of("id", first)))).andExpect(status().isOk());
            assertEquals(1, count(table, marker, code));
            // The remaining ids are read from the table because the batch-inserted row's id was
            // never returned.
            List<String> rest = jdbc.queryForList("SELECT id FROM " + table + " WHERE `" + marker + "` = ?",
                    String.class, code);
            mvc.perform(signedIn(postJson(url + "batchDelete", Map.of("ids", rest)))).andExpect(status().isOk());
            assertEquals(0, count(table, marker, code));
        } finally {
            // Runs even when an assertion fails, so no rows carrying this code survive the test.
            jdbc.update("DELETE FROM " + table + " WHERE `" + marker + "` = ?", code);
        }
    }

    /**
     * Table and column names are concatenated into the SQL, and only the code is bound as a
     * parameter.
     */
    private int count(String table, String column, String code) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE `" + column + "` = ?", Integer.class,
                code);
    }

    /**
     * Asserts a 200 status before reading $.obj.id from the JSON body.
     */
    private static String id(org.springframework.test.web.servlet.ResultActions result) throws Exception {
        return JsonPath.read(result.andExpect(status().isOk()).andReturn().getResponse().getContentAsString(),
                "$.obj.id");
    }
}
