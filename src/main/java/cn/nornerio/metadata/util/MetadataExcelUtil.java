/*
 * Converts business-object metadata or table rows to and from spreadsheets (XLSX), CSV and
 * line-based JSON files, using Apache POI. The export methods either build an in-memory XSSF
 * workbook and return its bytes, or write text lines to a file in UTF-8. Both kinds take the
 * column order from the key order of the first row map, and keys missing from a later row come out
 * blank. readExcel reverses an export: it takes the first non-empty row of the first sheet as
 * headers and renders every cell as text through cellText.
 */
package cn.nornerio.metadata.util;

import cn.nornerio.common.util.DateUtil;
import cn.nornerio.common.util.ExceptionUtil;
import cn.nornerio.common.util.JsonUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.metadata.entity.GenBizObject;
import cn.nornerio.metadata.entity.GenBizObjectAttr;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 数据模型与表数据的Excel/CSV/DAT导入导出
 */
public class MetadataExcelUtil {

    private static final String DEFAULT_SHEET = "默认单元";

    /**
     * Header row for exportExcel, in the same order as the values written for each attribute, so
     * readExcel gives back maps keyed by these names.
     */
    private static final String[] ATTR_COLUMNS = {"attrCode", "attrName", "dataType", "relateObject", "orderNo"};

    /**
     * 导出数据模型：工作表以表名命名，第一行为属性列名，之后每个属性一行（可由 readExcel 读回）
     */
    public static ByteArrayOutputStream exportExcel(GenBizObject object, List<GenBizObjectAttr> attrs) throws IOException {
        try (Workbook wb = new XSSFWorkbook()) {
            // sheetName falls back to the default name for an empty table code and otherwise makes
            // the code acceptable as an Excel sheet name.
            Sheet sheet = wb.createSheet(sheetName(object.getTableCode()));
            sheet.setDefaultColumnWidth(25);
            writeRow(sheet.createRow(0), ATTR_COLUMNS);
            int rownum = 1;
            for (GenBizObjectAttr attr : attrs) {
                // orderNo is written as text, so reading it back gives a string such as "3" rather
                // than a number.
                writeRow(sheet.createRow(rownum++), attr.getAttrCode(), attr.getAttrName(), attr.getDataType(),
                        attr.getRelateObject(), attr.getOrderNo() == null ? null : attr.getOrderNo().toString());
            }
            // toStream runs inside the try, so the workbook is fully written before it is closed.
            return toStream(wb);
        }
    }

    /**
     * 导出表数据，工作表以表名命名
     */
    public static ByteArrayOutputStream exportTableDataExcel(String tableCode, List<Map> dataList) throws IOException {
        return exportData(sheetName(tableCode), dataList);
    }

    /**
     * 导出表数据：第一行为列名（首行数据的键顺序），之后每条数据一行
     */
    public static ByteArrayOutputStream exportTableDataExcel(List<Map> dataList) throws IOException {
        return exportData(DEFAULT_SHEET, dataList);
    }

    /**
     * 读取第一个工作表，以首行为列名，每个非空行读成一个Map，单元格的值均为文本
     */
    public static List<Map> readExcel(InputStream inputStream) throws IOException {
        List<Map> result = new ArrayList<>();
        try (Workbook wb = WorkbookFactory.create(inputStream)) {
            Sheet sheet = wb.getSheetAt(0);
            List<String> header = null;
            for (Row row : sheet) {
                List<String> values = new ArrayList<>();
                boolean empty = true;
                // getLastCellNum is one past the last cell index and -1 for a row without cells,
                // so such a row yields no values and counts as empty.
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    String value = cellText(row.getCell(i));
                    values.add(value);
                    // A row is skipped only when every cell's text is empty, so blank rows between
                    // data are dropped and do not end the read.
                    empty = empty && value.isEmpty();
                }
                if (empty) {
                    continue;
                }
                // The first non-empty row becomes the header even when it is not the first row of
                // the sheet.
                if (header == null) {
                    header = values;
                    continue;
                }
                Map<String, String> map = new LinkedHashMap<>();
                for (int i = 0; i < header.size(); i++) {
                    // Columns with an empty header are dropped, cells beyond a short data row
                    // become empty strings, and cells beyond the header are ignored; e.g. header
                    // [code, , name] with row [a, x] gives {code=a, name=""}. With a repeated
                    // header name, the later column's value overwrites the earlier one.
                    if (!header.get(i).isEmpty()) {
                        map.put(header.get(i), i < values.size() ? values.get(i) : "");
                    }
                }
                result.add(map);
            }
        }
        return result;
    }

    /**
     * 导出CSV：首行为逗号分隔的列名，之后每行为逗号分隔的值（见 csvLine），UTF-8
     */
    public static void exportCSV(String pathname, List<Map> dataList) {
        writeText(pathname, dataList, MetadataExcelUtil::csvLine);
    }

    /**
     * 以逗号连成一行CSV：null为空串，含逗号、引号或换行的值加双引号，其中的引号双写
     */
    public static String csvLine(Collection values) {
        List<String> fields = new ArrayList<>();
        for (Object value : values) {
            String field = value == null ? "" : value.toString();
            // A field containing a comma, quote, CR or LF is wrapped in quotes with its inner
            // quotes doubled, so a"b,c becomes "a""b,c".
            fields.add(StringUtils.containsAny(field, ",\"\r\n") ? "\"" + field.replace("\"", "\"\"") + "\"" : field);
        }
        return StringUtil.join(fields, ",");
    }

    /**
     * 导出DAT：首行为列名的JSON数组，之后每行为值（null为空串）的JSON数组，UTF-8
     */
    public static void exportDAT(String pathname, List<Map> dataList) {
        // Each line is a JSON array of strings, so numbers and dates lose their type and null
        // becomes an empty string.
        writeText(pathname, dataList, values -> {
            List<String> strings = new ArrayList<>();
            for (Object value : values) {
                strings.add(value == null ? "" : value.toString());
            }
            return JsonUtil.toJson(strings);
        });
    }

    private static void writeText(String pathname, List<Map> dataList, Function<Collection, String> line) {
        // Opening the file truncates any existing content; an empty list still leaves an empty
        // file.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(pathname), StandardCharsets.UTF_8)) {
            if (!dataList.isEmpty()) {
                // The first map's key set serves as both the header and the column order for every
                // row, and each row's values are looked up by those keys.
                Set keys = dataList.get(0).keySet();
                writer.append(line.apply(keys)).append('\n');
                for (Map data : dataList) {
                    writer.append(line.apply(keys.stream().map(data::get).toList())).append('\n');
                }
            }
        } catch (IOException e) {
            // IOExceptions are handed to ExceptionUtil.rethrow instead of being declared by the
            // public export methods.
            ExceptionUtil.rethrow(e);
        }
    }

    private static ByteArrayOutputStream exportData(String sheetName, List<Map> dataList) throws IOException {
        try (Workbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet(sheetName);
            sheet.setDefaultColumnWidth(25);
            // A null or empty list yields a workbook with one empty sheet rather than an error.
            if (dataList != null && !dataList.isEmpty()) {
                Set keySet = dataList.get(0).keySet();
                int rownum = 0;
                Row row = sheet.createRow(rownum++);
                int colNum = 0;
                for (Object key : keySet) {
                    row.createCell(colNum++).setCellValue(String.valueOf(key));
                }
                for (Map data : dataList) {
                    row = sheet.createRow(rownum++);
                    colNum = 0;
                    for (Object key : keySet) {
                        // MapUtils.getString converts the value with toString and gives null for a
                        // missing key or a null entry, which leaves the cell blank.
                        row.createCell(colNum++).setCellValue(MapUtils.getString(data, key));
                    }
                }
            }
            return toStream(wb);
        }
    }

    private static void writeRow(Row row, String... values) {
        for (int i = 0; i < values.length; i++) {
            row.createCell(i).setCellValue(values[i]);
        }
    }

    private static ByteArrayOutputStream toStream(Workbook wb) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        wb.write(output);
        return output;
    }

    private static String sheetName(String tableCode) {
        // createSafeSheetName replaces characters that Excel forbids in sheet names and truncates
        // to 31 characters.
        return StringUtil.isEmpty(tableCode) ? DEFAULT_SHEET : WorkbookUtil.createSafeSheetName(tableCode);
    }

    private static String cellText(Cell cell) {
        if (cell == null) {
            return "";
        }
        // For formula cells the cached result type is used, so the value the spreadsheet last
        // computed is read, not the formula text.
        CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        switch (type) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
                    // POI's DateUtil is written fully qualified because the project's own DateUtil
                    // is imported; it detects numeric cells that carry a date format.
                    return DateUtil.toDateString(cell.getDateCellValue(), "yyyy-MM-dd HH:mm:ss");
                }
                // Going through BigDecimal avoids scientific notation and a trailing ".0": 3.0
                // becomes "3" and 1.5E10 becomes "15000000000".
                return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            default:
                // Blank, error and any other cell types read as empty text, so they also count
                // toward an empty row.
                return "";
        }
    }
}
