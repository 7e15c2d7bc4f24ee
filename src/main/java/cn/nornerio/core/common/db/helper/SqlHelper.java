/*
 * Runs SQL that uses :name parameters through Spring's NamedParameterJdbcTemplate over the
 * DataSource given at construction. Call setSql first to store the statement text and its
 * parameters, then listMap, which passes both to DBHelper.queryMaps.
 */
package cn.nornerio.core.common.db.helper;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.helper.sqltype.GENERALSQL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * 执行带 :name 参数的 SQL
 */
public class SqlHelper {

    private final NamedParameterJdbcTemplate jdbc;
    private String sql;
    private Map<String, ?> params;

    public SqlHelper(DataSource dataSource) {
        this.jdbc = new NamedParameterJdbcTemplate(dataSource);
    }

    @SuppressWarnings("unchecked")
    public SqlHelper setSql(GENERALSQL sql, Map params) {
        this.sql = sql.getSql();
        // A null map becomes an empty HashMap, so a statement without parameters can pass null
        // here.
        this.params = params == null ? new HashMap<>() : params;
        return this;
    }

    public List<Map> listMap() {
        return DBHelper.queryMaps(jdbc, sql, params);
    }
}
