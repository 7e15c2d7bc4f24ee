/*
 * Builds MySQL paging from a derived table with LIMIT and binds the offset and row count. It also
 * parses SQL with Druid's MySQL dialect to list the columns referenced and reads table and column
 * metadata from information_schema. The count query comes from the shared base class.
 */
package cn.nornerio.bids.dialect;

import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.web.PageInfo;

import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.dialect.mysql.visitor.MySqlSchemaStatVisitor;
import com.alibaba.druid.stat.TableStat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MysqlPageHandler extends AbstractPageHandler {



    @Override
    public String getPageSql(String sql) {
        sql = sql.replace(";" ," ");
        // The trailing ORDER BY is taken out of the derived table and reapplied outside it, so the
        // page keeps the caller's order.
        String orderBy = this.subOrderBy(sql);
        if(StringUtil.isNotEmpty(orderBy)){
            sql = sql.replace(orderBy ," ");
        }
        sql = "SELECT * FROM ("+ sql + ") BIDS_TEMP " + orderBy + " limit ?,?";
        return sql;
    }

    @Override
    public void setPageParms(PageInfo page, PreparedStatement preparedStatement, int paramSize) throws SQLException {
        // The two LIMIT placeholders follow the query's own paramSize parameters: the offset
        // first, then the row count. firstResult 20 with rows 10 binds LIMIT 20,10.
        preparedStatement.setInt(paramSize + 1 , page.getFirstResult());
        preparedStatement.setInt(paramSize + 2 , page.getRows());
    }

    @Override
    public Collection<TableStat.Column> parserSql(String sql) {
        String mysql = "mysql";
        String formatSql = SQLUtils.format(sql, mysql);
        List<SQLStatement> stmtList = SQLUtils.parseStatements(formatSql, mysql);
        // Only the first parsed statement is visited, and any further statements are ignored.
        SQLStatement stmt = stmtList.get(0);
        MySqlSchemaStatVisitor visitor = new MySqlSchemaStatVisitor();
        stmt.accept(visitor);
        return visitor.getColumns();
    }

    @Override
    public List<Map> getTableInfos(Connection conn) throws SQLException {
        PreparedStatement preparedStatement = conn.prepareStatement("select *  from information_schema.tables");
        ResultSet resultSet = preparedStatement.executeQuery();
        List<Map> mapList = BidsUtils.resultSetToListMap(resultSet);
        resultSet.close();
        preparedStatement.close();
        return mapList;
    }

    @Override
    public List<Map> getColumnInfos(Connection conn ,String... tableCodes) throws SQLException {
        // database() limits the columns to the connection's current schema. With table codes a
        // placeholder list is appended, so three codes give in (?,?,?), and each code is bound in
        // order.
        String sql = "select * from information_schema.columns where table_schema = database() ";
        if(tableCodes != null && tableCodes.length > 0){
            sql += "and table_name in (?";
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
