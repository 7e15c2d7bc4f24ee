/*
 * Immutable sort key that pairs a property or column name with a direction. The constructor is
 * private, so instances come only from asc and desc.
 */
package cn.nornerio.core.common.db.expression;

/**
 * 排序（按实体属性名或列名）
 */
public class Order {

    private final String property;
    private final boolean ascending;

    private Order(String property, boolean ascending) {
        this.property = property;
        this.ascending = ascending;
    }

    public static Order asc(String property) {
        return new Order(property, true);
    }

    public static Order desc(String property) {
        return new Order(property, false);
    }

    public String getProperty() {
        return property;
    }

    public boolean isAscending() {
        return ascending;
    }
}
