/*
 * Supplies the paging steps shared by the dialect handlers. getPageSqlAndSetTotalCount runs a
 * COUNT(*) wrapper of the caller's SQL, stores the total on the PageInfo, and then asks the
 * subclass for its page SQL. The count query binds the caller's parameter maps in order and
 * expands each "in" condition into one placeholder per value. subOrderBy finds a trailing ORDER BY
 * so that the count wrapper can drop it and subclasses can move it.
 */
package cn.nornerio.bids.dialect;

import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.web.PageInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractPageHandler implements PageHandler {

    @Override
    public String  getPageSqlAndSetTotalCount(PageInfo page ,String sql, List<Map> params, Connection conn) throws SQLException {
        // Counting runs before the page SQL is built and needs a live connection; the page SQL
        // itself binds nothing here.
        int totalRecords = this.getTotalRecords(sql, params, conn);
        page.setTotalRecords(totalRecords);
        return this.getPageSql(sql);
    }

    protected int getTotalRecords(String sql,List<Map> params,Connection conn) throws SQLException {
        String countSql = this.packageSql(sql);
        PreparedStatement preparedStatement = conn.prepareStatement(countSql);
        int recordCount = 0;
        // extCount tracks the extra placeholders used by earlier in-lists. For params [in with 3
        // values, plain], the in-list binds indexes 1, 2 and 3, and extCount ends at 2 after the
        // decrement. The next value then binds at i + 1 + extCount = 1 + 1 + 2 = 4.
        int extCount = 0;
        for (int i = 0; i < params.size(); i++) {
            Map param = params.get(i);
            String conditionType = MapUtils.getString(param, "conditionType");
            if("in".equals(conditionType)){
                List inParams = (List) param.get("value");
                // An in condition with a missing or empty value list is rejected with
                // bids.in.condition.is.null before the query runs.
                if(inParams == null || inParams.size() == 0){
                    throw new BaseRunTimeException("bids.in.condition.is.null");
                }
                for (Object inParam : inParams) {
                    preparedStatement.setObject(i + 1 + extCount , inParam);
                    extCount ++;
                }
                extCount -- ;
            }else{
                preparedStatement.setObject(i + 1 + extCount , MapUtils.getObject(param, "value"));
            }
        }
        System.out.println(countSql);
        ResultSet resultSet = preparedStatement.executeQuery();
        // If several rows come back, only the last _TOTAL is kept; with no rows the count stays 0.
        while (resultSet.next()) {
            recordCount = resultSet.getInt("_TOTAL");
        }
        resultSet.close();
        preparedStatement.close();
        return recordCount;
    }

    /**
     * package sql for record total count
     */
    protected String packageSql(String sql){
        // Every semicolon becomes a space so that a terminator cannot sit inside the derived
        // table; the trailing ORDER BY is dropped before counting.
        sql = sql.replace(";" ," ");
        String orderStr = this.subOrderBy(sql);
        if(StringUtil.isNotEmpty(orderStr)){
            sql = sql.replace(orderStr ," ");
        }
        sql = "SELECT COUNT(*) AS _TOTAL FROM ("+ sql + ") BIDS_TEMP ";
        return sql;
    }

    protected String subOrderBy(String sql){
        String upperSql = sql.toUpperCase();
        // Matching uses the upper-cased copy, but the clause is cut from the original text, so it
        // keeps its case. "SELECT a FROM t ORDER BY a" yields "ORDER BY a". For "SELECT * FROM
        // (SELECT a FROM t ORDER BY a) x", the text after ORDER has no "(" but one ")", so "" is
        // returned.
        int lastParenIndex = upperSql.lastIndexOf(")");
        int orderIndex = upperSql.lastIndexOf("ORDER ");
        int byIndex = upperSql.lastIndexOf("BY ");
        String orderStr = "";
        if(lastParenIndex > -1){
            // 只截取其后括号成对（如函数调用）的最外层 order by，子查询中的 order by 不处理
            if(orderIndex > -1 && byIndex > -1 && orderIndex < byIndex
                    && StringUtils.countMatches(upperSql.substring(orderIndex), "(") == StringUtils.countMatches(upperSql.substring(orderIndex), ")")){
                orderStr = sql.substring(orderIndex);
            }
        }else{
            // With no parenthesis anywhere, the last ORDER that comes before the last BY is taken
            // as is.
            if(orderIndex > -1 && byIndex > -1 && orderIndex < byIndex){
                orderStr = sql.substring(orderIndex);
            }
        }
        return orderStr;
    }

    protected abstract String getPageSql(String sql);

    /**
     * Prints the SQL Server page SQL built for a sample query; no connection is opened.
     */
    public static void main(String[] args) throws SQLException {
        String sql = "SELECT \n" +
                "t5.PPEStaffID, \n" +
                "t5.ContributionID,\n" +
                "t5.ContributionTypeName,\n" +
                "t5.ContributionContent,\n" +
                "t5.Remark\n" +
                "FROM stg.stg_hrre_config_staff t2 ,stg.stg_hrre_Config_StaffPPEInfo t4,stg.stg_hrre_PPE_Contribution t5\n" +
                "WHERE t2.PPEStaffID=t4.PPEStaffID AND t2.PPEStaffID=t5.PPEStaffID\n" +
                "AND t2.EnableFlag=1 AND t4.EnableFlag=1 AND t5.EnableFlag=1\n" +
                " AND t4.EvaluateTypeID>0\n" +
                " AND t2.PeriodID=464\n" +
                "ORDER BY t2.PPEStaffID ,ContributionID\n";
        AbstractPageHandler sqlServerPageHandler = new SqlServerPageHandler();
        System.out.println(sqlServerPageHandler.getPageSql(sql));
    }
}
