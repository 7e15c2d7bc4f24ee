/*
 * Lists three supported databases, each with the JDBC URL prefix that identifies it and a simple
 * query for checking a connection; Oracle needs the FROM dual form.
 */
package cn.nornerio.core.common.db.ddl;

/**
 * 数据库类型：JDBC URL 前缀与连接校验语句
 */
public enum DbType {
    MYSQL("jdbc:mysql:", "select 1"),
    SQLSERVER("jdbc:sqlserver:", "select 1"),
    ORACLE("jdbc:oracle:", "select 1 from dual");

    private final String dburlPrefix;
    private final String validationQuery;

    DbType(String dburlPrefix, String validationQuery) {
        this.dburlPrefix = dburlPrefix;
        this.validationQuery = validationQuery;
    }

    public String getDburlPrefix() {
        return dburlPrefix;
    }

    public String getValidationQuery() {
        return validationQuery;
    }
}
