/*
 * Defines what each database dialect must supply: count and page SQL, binding of the two page
 * bounds after the query's own parameters, column extraction from SQL, and table and column
 * listings.
 */
package cn.nornerio.bids.dialect;

import cn.nornerio.core.web.PageInfo;

import com.alibaba.druid.stat.TableStat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface PageHandler {


    String  getPageSqlAndSetTotalCount(PageInfo page,String sql, List<Map> params, Connection conn) throws SQLException;

    void setPageParms(PageInfo page, PreparedStatement preparedStatement, int paramSize) throws SQLException;

    Collection<TableStat.Column> parserSql(String sql);

    List<Map> getTableInfos(Connection conn) throws SQLException;

    List<Map> getColumnInfos(Connection conn ,String... tableCodes) throws SQLException;
}
