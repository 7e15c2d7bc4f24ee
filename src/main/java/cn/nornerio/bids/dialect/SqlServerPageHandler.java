/*
 * SQL Server variant of the paging handler. It numbers rows with ROW_NUMBER over the caller's
 * ORDER BY and keeps a BETWEEN range of those numbers. It also parses SQL with Druid's SQL Server
 * dialect and reads table and column metadata from INFORMATION_SCHEMA.
 */
package cn.nornerio.bids.dialect;

import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.web.PageInfo;

import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.dialect.sqlserver.visitor.SQLServerSchemaStatVisitor;
import com.alibaba.druid.stat.TableStat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SqlServerPageHandler extends AbstractPageHandler {

    @Override
    public String getPageSql(final String sql) {
        String sqlTemp = sql.replace(";" ," ");
        // The ORDER BY is removed from the derived table and moved into the OVER clause. When
        // there is none, ORDER BY (select 0) gives ROW_NUMBER the ordering it requires without
        // imposing one.
        String orderBy = this.subOrderBy(sqlTemp);
        if(StringUtil.isNotEmpty(orderBy)){
            sqlTemp = sqlTemp.replace(orderBy ," ");
        }
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM (");
        sb.append("SELECT * , ROW_NUMBER() OVER("+ (StringUtil.isEmpty(orderBy) ? "ORDER BY (select 0)": orderBy )+") as _rowNum ");
        sb.append("FROM ("+ sqlTemp + ") BIDS_T1 ) BIDS_T2 WHERE _rowNum BETWEEN ? AND ?;");
        System.out.println(sb.toString());
        return sb.toString();

    }

    @Override
    public void setPageParms(PageInfo page, PreparedStatement preparedStatement, int paramSize) throws SQLException {
        // BETWEEN is inclusive and ROW_NUMBER starts at 1, so firstResult 20 with rows 10 binds 21
        // and 30.
        preparedStatement.setInt(paramSize + 1 , page.getFirstResult() + 1);
        preparedStatement.setInt(paramSize + 2 , page.getFirstResult() + page.getRows());
    }

    @Override
    public Collection<TableStat.Column> parserSql(String sql){
        String sqlserver = "sqlserver";
        // 格式化输出
        String formatSql = SQLUtils.format(sql, sqlserver);
        // 解析出的独立语句列表
        List<SQLStatement> stmtList = SQLUtils.parseStatements(formatSql, sqlserver);
        // Only the first statement is visited, and the visitor collects every column that
        // statement references.
        SQLStatement stmt = stmtList.get(0);
        SQLServerSchemaStatVisitor visitor = new SQLServerSchemaStatVisitor();
        stmt.accept(visitor);

        return visitor.getColumns();
    }

    @Override
    public List<Map> getTableInfos(Connection conn) throws SQLException {
        // Returns only the schema and table names, aliased as schema_name and name, whereas the
        // MySQL and Oracle handlers return every column of their views.
        PreparedStatement preparedStatement = conn.prepareStatement("select TABLE_SCHEMA AS schema_name,TABLE_NAME as name from INFORMATION_SCHEMA.tables ");
        ResultSet resultSet = preparedStatement.executeQuery();
        List<Map> mapList = BidsUtils.resultSetToListMap(resultSet);
        resultSet.close();
        preparedStatement.close();
        return mapList;
    }

    @Override
    public List<Map> getColumnInfos(Connection conn ,String... tableCodes) throws SQLException {
        // No table codes means the columns of every table are returned. With codes, the IN list
        // gets one placeholder each, so two codes give IN (?,?).
        String sql = "SELECT * FROM INFORMATION_SCHEMA.columns ";
        if(tableCodes != null && tableCodes.length > 0){
            sql += "WHERE TABLE_NAME IN (?";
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
