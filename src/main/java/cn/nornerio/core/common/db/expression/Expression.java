/*
 * Describes one WHERE condition on a property as an operator and a value, built through the eq, in
 * and like factories. DBHelper turns it into SQL by calling toSql with the quoted column and a
 * fresh parameter name. The value is placed in the shared parameter map, never in the SQL text.
 */
package cn.nornerio.core.common.db.expression;

import java.util.Arrays;
import java.util.Map;

/**
 * 查询条件（按实体属性名或列名），值总是作为参数绑定
 */
public class Expression {

    private final String property;
    private final String operator;
    private final Object value;
    private final MatchMode matchMode;

    private Expression(String property, String operator, Object value, MatchMode matchMode) {
        this.property = property;
        this.operator = operator;
        this.value = value;
        this.matchMode = matchMode;
    }

    /** 等于；value 为 null 时为 IS NULL */
    public static Expression eq(String property, Object value) {
        return new Expression(property, "=", value, null);
    }

    /** 在 values 中；空数组不匹配任何行 */
    public static Expression in(String property, String[] values) {
        return new Expression(property, "in", values, null);
    }

    public static Expression like(String property, String value, MatchMode matchMode) {
        return new Expression(property, "like", value, matchMode);
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    /**
     * 生成对列 column 的条件 SQL，值以参数名 param 放入 params
     */
    public String toSql(String column, String param, Map<String, Object> params) {
        if ("in".equals(operator)) {
            String[] values = (String[]) value;
            // A null or empty array yields a condition that is always false, since an empty IN
            // list is not valid SQL.
            if (values == null || values.length == 0) {
                return "1 = 0";
            }
            // Binding a List lets NamedParameterJdbcTemplate expand it into one placeholder per
            // element.
            params.put(param, Arrays.asList(values));
            return column + " IN (:" + param + ")";
        }
        // Reached for eq or like with a null value; since "= NULL" never matches, IS NULL is used
        // instead.
        if (value == null) {
            return column + " IS NULL";
        }
        // For like, the value first goes through the match mode's toMatchString, so a like
        // expression needs a non-null matchMode.
        params.put(param, "like".equals(operator) ? matchMode.toMatchString((String) value) : value);
        return column + " " + operator + " :" + param;
    }
}
