/*
 * Exercises the metadata routes. It covers paging models by a fragment of the entity name,
 * building Metadata with no attributes, and Excel exports whose bytes importExcel must read back
 * as rows of strings. It also covers the static CSV and DAT writers, reading an old-format .xls
 * file, and refusing a non-Excel upload. Rows are seeded under a random t6_ id prefix that the
 * cleanup deletes from both tables.
 */
package cn.nornerio.metadata;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.nornerio.WebTestBase;
import cn.nornerio.metadata.entity.GenBizObject;
import cn.nornerio.metadata.param.Metadata;
import cn.nornerio.metadata.util.MetadataExcelUtil;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

class MetadataControllerTest extends WebTestBase {

    /**
     * "t6_" plus eight characters of a UUID. Every seeded id starts with it, and the LIKE cleanup
     * matches on it.
     */
    private final String p = "t6_" + UUID.randomUUID().toString().substring(0, 8);

    @AfterEach
    void cleanUp() {
        jdbc.update("DELETE FROM generate_biz_object WHERE id LIKE ?", p + "%");
        jdbc.update("DELETE FROM generate_biz_object_attr WHERE id LIKE ?", p + "%");
    }

    /**
     * The id also serves as tableCode, so exportExcel can look the model up by the same value.
     */
    private void seedObject(String id, String entityName) {
        jdbc.update("INSERT INTO generate_biz_object(id, tableCode, classCode, entityName) VALUES (?,?,?,?)",
                id, id, "Cls", entityName);
    }

    private ResultActions importExcel(String fileName, byte[] bytes) throws Exception {
        // The multipart part must be named flyFile, and no content type is set. These calls are
        // not signed in, yet a JSON result is expected back.
        return mvc.perform(multipart("/metadata!importExcel").file(new MockMultipartFile("flyFile", fileName, null, bytes)));
    }

    @Test
    void queryPageByParamsPagesModelsWhoseEntityNameContainsParam() throws Exception {
        seedObject(p + "a", "客户 " + p + " 甲");
        seedObject(p + "b", p + " 乙");
        seedObject(p + "c", "other");
        // The prefix matches both in the middle of the name ("a") and at its start ("b"). "other"
        // does not match, so exactly "a" and "b" come back, in that order.
        mvc.perform(signedIn(get("/metadata!queryPageByParams").param("param", p)))
                .andExpect(jsonPath("$.obj[*].id").value(contains(p + "a", p + "b")))
                .andExpect(jsonPath("$.page.totalRecords").value(2));
        // The page setting is passed as JSON text inside a query parameter. Page 2 of size 1 out
        // of 2 matches returns one row.
        mvc.perform(signedIn(get("/metadata!queryPageByParams").param("param", p).param("page", "{\"no\":2,\"size\":1}")))
                .andExpect(jsonPath("$.obj.length()").value(1))
                .andExpect(jsonPath("$.page.pageNo").value(2))
                .andExpect(jsonPath("$.page.totalRecords").value(2));
        // The same query without signedIn must get a 401.
        mvc.perform(get("/metadata!queryPageByParams").param("param", p)).andExpect(status().isUnauthorized());
    }

    @Test
    void metadataIsBuiltWithoutAttributes() {
        // A null attribute list is turned into an empty list.
        assertEquals(List.of(), new Metadata(new GenBizObject(), null, null).getAttrs());
    }

    @Test
    void exportExcelIsReadBackByImportExcelInOrderNoOrder() throws Exception {
        seedObject(p + "o", "模型");
        // The attributes are seeded with orderNo 2 for name and 1 for custId. The import must list
        // custId first, so the export orders attributes by orderNo.
        jdbc.update("INSERT INTO generate_biz_object_attr(id, objectId, attrCode, attrName, dataType, relateObject, orderNo)"
                + " VALUES (?,?,?,?,?,?,?), (?,?,?,?,?,?,?)",
                p + "1", p + "o", "name", "名称", "STRING", null, 2,
                p + "2", p + "o", "custId", "客户", "DICT", "cust", 1);
        byte[] xlsx = mvc.perform(signedIn(get("/metadata!exportExcel").param("tableCode", p + "o")))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        // Every value comes back as a string: orderNo 1 becomes "1", and the null relateObject of
        // name becomes "".
        importExcel(p + ".xlsx", xlsx)
                .andExpect(jsonPath("$.obj.length()").value(2))
                .andExpect(jsonPath("$.obj[0]", is(Map.of("attrCode", "custId", "attrName", "客户",
                        "dataType", "DICT", "relateObject", "cust", "orderNo", "1"))))
                .andExpect(jsonPath("$.obj[1].attrCode").value("name"))
                .andExpect(jsonPath("$.obj[1].relateObject").value(""));
    }

    @Test
    void exportDataExcelRowsAreReadBack() throws Exception {
        // The numbers 3 and 4.5 must come back as the strings "3" and "4.5". Whole numbers lose
        // their ".0".
        byte[] xlsx = mvc.perform(signedIn(postJson("/metadata!exportDataExcel", Map.of("tableCode", p,
                        "data", List.of(Map.of("code", "A", "n", 3), Map.of("code", "B", "n", 4.5))))))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        importExcel("data.xlsx", xlsx)
                .andExpect(jsonPath("$.obj[*].code").value(contains("A", "B")))
                .andExpect(jsonPath("$.obj[*].n").value(contains("3", "4.5")));
    }

    @Test
    void csvAndDatExportsQuoteAndKeepEachValueUnderItsHeader(@TempDir Path dir) throws Exception {
        // LinkedHashMap keeps insertion order, so the header follows the first map as code, note,
        // n. The second map lists n before code and has no note, yet its values must still land
        // under the matching headers.
        Map<String, Object> first = new LinkedHashMap<>(), second = new LinkedHashMap<>();
        first.put("code", "A,1");
        first.put("note", "say \"hi\"\nbye");
        first.put("n", 3);
        second.put("n", 4);
        second.put("code", "B");
        MetadataExcelUtil.exportCSV(dir + "/a.csv", List.<Map>of(first, second));
        MetadataExcelUtil.exportDAT(dir + "/a.dat", List.<Map>of(first, second));
        // CSV quotes a value that contains a comma, a quote or a newline, and doubles any inner
        // quotes. The plain "B" stays unquoted, and the missing note becomes an empty field.
        assertEquals("code,note,n\n\"A,1\",\"say \"\"hi\"\"\nbye\",3\nB,,4\n", Files.readString(dir.resolve("a.csv")));
        // Each DAT line is a bracketed list of quoted strings with backslash escapes. Numbers and
        // the missing note are written as strings, the note as "".
        assertEquals("[\"code\",\"note\",\"n\"]\n[\"A,1\",\"say \\\"hi\\\"\\nbye\",\"3\"]\n[\"B\",\"\",\"4\"]\n",
                Files.readString(dir.resolve("a.dat")));
    }

    @Test
    void importExcelReadsXlsSkipsEmptyRowsAndRefusesOtherFiles() throws Exception {
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        // HSSFWorkbook writes the older .xls format. Row 1 is never created, so the empty row
        // between the header and the data must be skipped.
        try (Workbook wb = new HSSFWorkbook()) {
            Row header = wb.createSheet().createRow(0);
            header.createCell(0).setCellValue("code");
            header.createCell(1).setCellValue("amount");
            Row row = wb.getSheetAt(0).createRow(2);
            row.createCell(0).setCellValue("X");
            row.createCell(1).setCellValue(12.0);
            wb.write(xls);
        }
        // The numeric cell 12.0 must be read as the string "12".
        importExcel("old.xls", xls.toByteArray())
                .andExpect(jsonPath("$.obj.length()").value(1))
                .andExpect(jsonPath("$.obj[0]", is(Map.of("code", "X", "amount", "12"))));
        // A .txt upload is refused with a 500 and a message that names the file.
        importExcel("notes.txt", "code\nX".getBytes())
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("只支持导入 Excel 文件：notes.txt"));
    }
}
