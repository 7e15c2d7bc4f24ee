/*
 * Immutable holder for SQL text with :name parameters. It is created through build and read by
 * SqlHelper.setSql.
 */
package cn.nornerio.core.common.db.helper.sqltype;

/**
 * 普通 SQL 文本（参数写作 :name）
 */
public class GENERALSQL {

    private final String sql;

    private GENERALSQL(String sql) {
        this.sql = sql;
    }

    public static GENERALSQL build(String sql) {
        return new GENERALSQL(sql);
    }

    public String getSql() {
        return sql;
    }
}
