/*
 * Oracle variant of the paging handler. It wraps the query in two ROWNUM layers, quotes the count
 * alias, and binds the upper and lower row bounds. It also parses SQL with Druid's Oracle dialect
 * and reads metadata from the dba_ views.
 */
package cn.nornerio.bids.dialect;

import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.core.web.PageInfo;

import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.dialect.oracle.visitor.OracleSchemaStatVisitor;
import com.alibaba.druid.stat.TableStat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class OraclePageHandler extends AbstractPageHandler {


    @Override
    protected String getPageSql(String sql) {
        // ORDER BY is not taken out here; the inner ROWNUM filter applies to rows in the order the
        // wrapped query returns them.
        sql = sql.replace(";" ," ");
        // Oracle 不带引号的标识符不能以下划线开头，故 "_rowNum" 加引号
        sql = "SELECT * FROM (SELECT BIDS_T1.*, ROWNUM AS \"_rowNum\" FROM ("+ sql + ") BIDS_T1 WHERE ROWNUM <= ?) BIDS_T2 WHERE \"_rowNum\" > ?";
        return sql;
    }

    @Override
    protected String packageSql(String sql) {
        // Quoting keeps the alias exactly _TOTAL, which is the name getTotalRecords reads the
        // count back by.
        return super.packageSql(sql).replace(" AS _TOTAL ", " AS \"_TOTAL\" ");
    }

    @Override
    public void setPageParms(PageInfo page, PreparedStatement preparedStatement, int paramSize) throws SQLException {
        // The first placeholder is the inclusive ROWNUM ceiling and the second is the exclusive
        // floor. firstResult 20 with rows 10 binds 30 and 20, which returns rows 21 to 30.
        preparedStatement.setInt(paramSize + 1 , page.getFirstResult() + page.getRows());
        preparedStatement.setInt(paramSize + 2 , page.getFirstResult());
    }

    @Override
    public Collection<TableStat.Column> parserSql(String sql) {
        String oracle = "oracle";
        String formatSql = SQLUtils.format(sql, oracle);
        List<SQLStatement> stmtList = SQLUtils.parseStatements(formatSql, oracle);
        SQLStatement stmt = stmtList.get(0);
        OracleSchemaStatVisitor visitor = new OracleSchemaStatVisitor();
        stmt.accept(visitor);
        return visitor.getColumns();
    }

    @Override
    public List<Map> getTableInfos(Connection conn) throws SQLException {
        // Lists every object of type TABLE in dba_objects, which requires access to the DBA views.
        PreparedStatement preparedStatement = conn.prepareStatement("select * from dba_objects where OBJECT_TYPE = 'TABLE'");
        ResultSet resultSet = preparedStatement.executeQuery();
        List<Map> mapList = BidsUtils.resultSetToListMap(resultSet);
        resultSet.close();
        preparedStatement.close();
        return mapList;
    }

    @Override
    public List<Map> getColumnInfos(Connection conn, String... tableCodes) throws SQLException {
        // Without table codes there is no WHERE clause, and every row of dba_tab_columns is
        // returned. With codes, one placeholder per code is bound, matching tables of any owner.
        String sql = "select * from dba_tab_columns ";
        if(tableCodes != null && tableCodes.length > 0){
            sql += "where table_name in (?";
            for (int i = 1; i < tableCodes.length; i++) {
                sql += ",?";
            }
            sql += ")";
        }
        PreparedStatement preparedStatement = conn.prepareStatement(sql);
        if(tableCodes != null && tableCodes.length > 0){
            for (int i = 0; i < tableCodes.length; i++) {
                preparedStatement.setString(i+1,tableCodes[i]);
            }
        }
        ResultSet resultSet = preparedStatement.executeQuery();
        List<Map> mapList = BidsUtils.resultSetToListMap(resultSet);
        resultSet.close();
        preparedStatement.close();
        return mapList;
    }
}
