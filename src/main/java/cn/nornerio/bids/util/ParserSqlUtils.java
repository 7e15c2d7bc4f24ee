/*
 * Lists the columns a SQL statement selects, using the Druid column stats returned by the
 * dialect's PageHandler. It rejects wildcard columns and columns whose table could not be
 * resolved.
 */
package cn.nornerio.bids.util;

import cn.nornerio.bids.dialect.PageHandler;
import cn.nornerio.bids.dialect.PageHandlerFactory;
import cn.nornerio.bids.entity.QueryColumn;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.core.common.db.ddl.DbType;

import com.alibaba.druid.stat.TableStat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParserSqlUtils {

    public static List<QueryColumn> parserSql(String sql, String url) {
        // A URL that matches no DbType prefix falls back to MySQL parsing, as with the blank URL
        // used in main.
        DbType dbType = BidsUtils.getCurrDbType(url).orElse(DbType.MYSQL);

        PageHandler pageHandler = PageHandlerFactory.getPageHandler(dbType);
        Collection<TableStat.Column> columns = pageHandler.parserSql(sql);

        List<QueryColumn> result = new ArrayList<>();
        for (TableStat.Column column : columns) {
            QueryColumn queryColumn = new QueryColumn();
            String table = column.getTable();
            String name = column.getName();

            // Both checks run before the select filter below, so a "*" or an unresolved table
            // anywhere in the statement aborts the call, not only in the select list.
            if ("*".equals(name)) {
                throw new BaseRunTimeException("bids.sql.col.is.any", new String[]{table});
            }
            if ("UNKNOWN".equals(table)) {
                throw new BaseRunTimeException("bids.sql.col.unknown.table", new String[]{name});
            }

            boolean select = column.isSelect();
            // Columns Druid does not flag as selected are skipped, such as those used only in the
            // join or where clause.
            if (!select) {
                continue;
            }

            queryColumn.setColumn_name(name);
            queryColumn.setTable_name(table);
            result.add(queryColumn);
        }
        return result;
    }

    /**
     * Manual check: the blank URL selects MySQL, and the parsed select-list columns are printed.
     */
    public static void main(String[] args) {
        String sql = "select t2.subject,t2.authorFullName,t1.bespeakAddress,t1.bespeakTime,t1.bespeakStaffId,t1.status from esf_bespeak_record t1 left join esf_resource t2 on t1.resourceId = t2.id where t2.id is not null  and t2.type = '晋级宝典';";

        List<QueryColumn> queryColumns = parserSql(sql, "  ");
        System.out.println(queryColumns);
    }
}
