/*
 * Builds and runs single-table SQL for one entity class through NamedParameterJdbcTemplate. The
 * constructor reads the table name and uses reflection to map each persistent field to its column.
 * Conditions, orders, limits and update values then collect in the instance's lists and parameter
 * map, and a final call such as list, update, delete or saveHistory builds the statement from
 * them. None of this state is reset after such a call, so later calls on the same instance reuse
 * the same conditions and parameters. Results come back either as entities or as column maps that
 * keep column order.
 */
package cn.nornerio.core.common.db;

import cn.nornerio.core.annotation.MasterData;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.common.db.expression.Order;
import cn.nornerio.core.web.PageInfo;
import cn.nornerio.core.web.WebUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 单表查询/更新/删除：表取实体的 @Table(name)，属性名译为列名（字段的 @Column(name)，否则字段名；
 * 已是列名的照用）。值总是作为参数绑定。
 */
public class DBHelper<T> {

    private final Class<T> entityClass;
    private final String table;
    private final NamedParameterJdbcTemplate jdbc;
    /** 列名 -> 字段，BaseEntity 的列在前 */
    private final Map<String, Field> columns = new LinkedHashMap<>();
    /** 属性名 -> 列名 */
    private final Map<String, String> propertyColumns = new HashMap<>();

    /**
     * Condition SQL fragments, joined with AND; each fragment's value is stored in params under a
     * name taken from its position.
     */
    private final List<String> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    /**
     * Shared by every statement built on this instance. It holds condition values p0, p1…, update
     * values u0, u1…, and the entries _max, _rows and _first.
     */
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, Object> updateColumns = new LinkedHashMap<>();
    /**
     * The select list: all columns unless setQueryColumn narrows it.
     */
    private String queryColumns = "*";
    private Integer maxResult;
    private boolean queryHistory;

    public DBHelper(Class<T> entityClass, DataSource dataSource) {
        this.entityClass = entityClass;
        // Requires @Table on the entity; without it getAnnotation returns null and construction
        // fails with a NullPointerException.
        this.table = entityClass.getAnnotation(Table.class).name();
        this.jdbc = new NamedParameterJdbcTemplate(dataSource);
        for (Field field : columnFields(entityClass)) {
            Column column = field.getAnnotation(Column.class);
            // An absent or empty @Column name falls back to the field name; for example a field
            // annotated @Column(name = "fileName") maps to the column fileName.
            String name = column != null && !column.name().isEmpty() ? column.name() : field.getName();
            // Made accessible once here so that the row mapper and columnValues can read and write
            // private fields.
            ReflectionUtils.makeAccessible(field);
            // LinkedHashMap keeps this field order, which then fixes the column order for insert,
            // allColumns and saveHistory. If a subclass field has the same column name as a parent
            // field, it replaces the parent's field but keeps the parent's position.
            columns.put(name, field);
            propertyColumns.put(field.getName(), name);
        }
    }

    /** 实体的列字段（含父类的，父类在前），不含 static 与 @Transient 字段 */
    private static List<Field> columnFields(Class<?> type) {
        LinkedList<Field> fields = new LinkedList<>();
        // Walks from the entity class up to Object. Each class's fields are read backwards and
        // added at the front, so superclass fields come first and each class keeps the order that
        // getDeclaredFields returns.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] declared = c.getDeclaredFields();
            for (int i = declared.length - 1; i >= 0; i--) {
                Field f = declared[i];
                // Static fields, Java transient fields and JPA @Transient fields are skipped, so
                // serialVersionUID never becomes a column.
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && !f.isAnnotationPresent(Transient.class)) {
                    fields.addFirst(f);
                }
            }
        }
        return fields;
    }

    public DBHelper<T> add(Expression expression) {
        // Parameter names come from the current number of conditions, so the third condition binds
        // :p2 and names never collide within one instance.
        String param = "p" + conditions.size();
        conditions.add(expression.toSql(column(expression.getProperty()), param, params));
        return this;
    }

    /** 值为 null 或空串时不加条件 */
    public DBHelper<T> addIfNotNull(Expression expression) {
        Object value = expression.getValue();
        // The empty-string check matches only String values. An empty array from Expression.in
        // still gets added and produces the always-false condition.
        if (value != null && !"".equals(value)) {
            add(expression);
        }
        return this;
    }

    public DBHelper<T> addOrder(Order order) {
        // Orders translate properties to columns the same way conditions do.
        orders.add(column(order.getProperty()) + (order.isAscending() ? " ASC" : " DESC"));
        return this;
    }

    public DBHelper<T> setMaxResult(int maxResult) {
        this.maxResult = maxResult;
        return this;
    }

    /** 只查这些列（逗号分隔的属性名或列名） */
    public DBHelper<T> setQueryColumn(String csv) {
        // Each name is trimmed and translated to a quoted column; for example "jobId, status"
        // becomes `jobId`, `status`.
        this.queryColumns = Arrays.stream(csv.split(",")).map(String::trim).map(this::column)
                .collect(Collectors.joining(", "));
        return this;
    }

    /** 对 @MasterData 实体同时查询其 _his 表；其他实体无作用 */
    public DBHelper<T> setQueryHistory() {
        this.queryHistory = true;
        return this;
    }

    public DBHelper<T> setUpdateColumn(String property, Object value) {
        // Stored by unquoted column name; a second call for the same property replaces the earlier
        // value but keeps its position.
        updateColumns.put(columnName(property), value);
        return this;
    }

    public List<T> list() {
        // LIMIT is added only after setMaxResult has been called.
        return jdbc.query(limit(selectSql()), params, entityMapper());
    }

    public List<Map> listMap() {
        return queryMaps(jdbc, limit(selectSql()), params);
    }

    /** 按当前请求的 PageInfo 分页，并设置其总数 */
    public List<T> listPage() {
        // pageSql first runs a COUNT and stores the total in the current request's PageInfo, and
        // only then is this page query run.
        return jdbc.query(pageSql(), params, entityMapper());
    }

    public List<Map> listPageMap() {
        return queryMaps(jdbc, pageSql(), params);
    }

    /** 更新所选各行的 setUpdateColumn 列 */
    public int update() {
        // With no setUpdateColumn values nothing is executed and 0 is returned.
        if (updateColumns.isEmpty()) {
            return 0;
        }
        List<String> sets = new ArrayList<>();
        for (Map.Entry<String, Object> entry : updateColumns.entrySet()) {
            // Update values bind as :u0, :u1… so they cannot collide with the :pN condition names
            // in the same map.
            String param = "u" + sets.size();
            sets.add(quote(entry.getKey()) + " = :" + param);
            params.put(param, entry.getValue());
        }
        // With no conditions the statement has no WHERE clause and affects every row of the table;
        // delete behaves the same way.
        return jdbc.update("UPDATE " + quote(table) + " SET " + String.join(", ", sets) + where(), params);
    }

    public int delete() {
        return jdbc.update("DELETE FROM " + quote(table) + where(), params);
    }

    /** 插入实体的全部列 */
    public int insert(T entity) {
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Insert uses its own parameter map, so this instance's condition parameters do not leak
        // into it.
        Map<String, Object> insertParams = new HashMap<>();
        // Null field values are inserted as NULL rather than being left out of the column list.
        columnValues(entity).forEach((column, value) -> {
            String param = "c" + names.size();
            names.add(quote(column));
            values.add(":" + param);
            insertParams.put(param, value);
        });
        return jdbc.update("INSERT INTO " + quote(table) + " (" + String.join(", ", names) + ") VALUES ("
                + String.join(", ", values) + ")", insertParams);
    }

    /** 把所选各行复制到 _his 表（仅 @MasterData 实体） */
    public int saveHistory() {
        // Entities without @MasterData have no history table, so 0 is returned.
        if (!entityClass.isAnnotationPresent(MasterData.class)) {
            return 0;
        }
        String cols = allColumns();
        // The same explicit column list is used on both sides, so the _his table must have columns
        // with these names.
        return jdbc.update("INSERT INTO " + quote(table + "_his") + " (" + cols + ") SELECT " + cols + " FROM "
                + quote(table) + where(), params);
    }

    /** 实体各列的值，列名 -> 值 */
    public Map<String, Object> columnValues(T entity) {
        Map<String, Object> values = new LinkedHashMap<>();
        // Reads each mapped field directly, without going through getters.
        columns.forEach((column, field) -> values.put(column, ReflectionUtils.getField(field, entity)));
        return values;
    }

    private String columnName(String property) {
        // Names with no mapping are passed through unchanged, so callers may give a column name
        // instead of a property name.
        return propertyColumns.getOrDefault(property, property);
    }

    private String column(String property) {
        return quote(columnName(property));
    }

    private static String quote(String name) {
        // Backtick quoting, the identifier syntax of MySQL.
        return "`" + name + "`";
    }

    private String allColumns() {
        return columns.keySet().stream().map(DBHelper::quote).collect(Collectors.joining(", "));
    }

    private String from() {
        // When history is requested for a @MasterData entity, the table and its _his copy are
        // combined with UNION ALL into a derived table aliased t. Conditions and orders then apply
        // to both, and rows present in both are kept twice.
        if (queryHistory && entityClass.isAnnotationPresent(MasterData.class)) {
            String cols = allColumns();
            return "(SELECT " + cols + " FROM " + quote(table) + " UNION ALL SELECT " + cols + " FROM "
                    + quote(table + "_his") + ") t";
        }
        return quote(table);
    }

    private String where() {
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    private String selectSql() {
        return "SELECT " + queryColumns + " FROM " + from() + where()
                + (orders.isEmpty() ? "" : " ORDER BY " + String.join(", ", orders));
    }

    private String limit(String sql) {
        if (maxResult == null) {
            return sql;
        }
        // The limit is also bound as a parameter; each call overwrites _max.
        params.put("_max", maxResult);
        return sql + " LIMIT :_max";
    }

    private String pageSql() {
        PageInfo page = WebUtils.getPageInfo();
        // The count uses the same FROM and WHERE as the page query, including any history union; a
        // null count is treated as 0.
        Long total = jdbc.queryForObject("SELECT COUNT(*) FROM " + from() + where(), params, Long.class);
        page.setTotalRecords(total == null ? 0 : total);
        params.put("_rows", page.getRows());
        params.put("_first", page.getFirstResult());
        // Rows and offset come from PageInfo; for example 20 rows with a first result of 40
        // returns rows 41 to 60 of the ordered result.
        return selectSql() + " LIMIT :_rows OFFSET :_first";
    }

    /** 行映射为实体：列对应字段，值转换为字段类型 */
    private RowMapper<T> entityMapper() {
        return (rs, rowNum) -> {
            T entity = BeanUtils.instantiateClass(entityClass);
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                // lookupColumnName prefers the column label, and result columns with no mapped
                // field are skipped.
                Field field = columns.get(JdbcUtils.lookupColumnName(md, i));
                if (field != null) {
                    ReflectionUtils.setField(field, entity, convert(normalize(rs.getObject(i)), field.getType()));
                }
            }
            return entity;
        };
    }

    private static Object convert(Object value, Class<?> type) {
        // Date subclasses such as Timestamp are copied into a plain Date with the same
        // milliseconds, so a Date field never holds a java.sql type.
        if (value instanceof Date && type == Date.class) {
            return new Date(((Date) value).getTime());
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        // Other mismatches, such as a Long going into an Integer field, go through Spring's shared
        // conversion service, which throws when no converter exists.
        return DefaultConversionService.getSharedInstance().convert(value, type);
    }

    /** 驱动给出的 java.time 值转为 java.sql 的日期类型，以便序列化 */
    public static Object normalize(Object value) {
        if (value instanceof LocalDateTime) {
            return Timestamp.valueOf((LocalDateTime) value);
        }
        if (value instanceof LocalDate) {
            return java.sql.Date.valueOf((LocalDate) value);
        }
        if (value instanceof LocalTime) {
            return Time.valueOf((LocalTime) value);
        }
        return value;
    }

    /** 执行查询，每行为按列名的 LinkedHashMap（值经 normalize） */
    public static List<Map> queryMaps(NamedParameterJdbcTemplate jdbc, String sql, Map<String, ?> params) {
        // Public and static so that callers running their own SQL get the same row shape as
        // listMap.
        return jdbc.query(sql, params, (ResultSet rs, int rowNum) -> toMap(rs));
    }

    private static Map toMap(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            // If two result columns share a label, the later one overwrites the earlier one in the
            // row map.
            row.put(JdbcUtils.lookupColumnName(md, i), normalize(rs.getObject(i)));
        }
        return row;
    }
}
