/*
 * Builds criteria queries through the helper from getDbHelper. Both methods always match
 * reportCode, and they add a corpId match unless the property sys.report.nofilter.corp reads
 * "true".
 */
package cn.nornerio.report.repository;

import cn.nornerio.core.common.ResourceUtils;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.report.entity.ReportManualSource;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ReportManualSourceRepositoryImpl extends BaseRepositoryImpl<ReportManualSource> implements ReportManualSourceRepository {


    @Override
    public List<ReportManualSource> queryManualSource(String reportCode, String corpId) {
        DBHelper<ReportManualSource> dbHelper = getDbHelper();
        dbHelper.add(Expression.eq("reportCode", reportCode));
        // corp filtering can be switched off by configuration
        String property = ResourceUtils.getProperty("sys.report.nofilter.corp");
        // Only the exact string "true" turns the corp filter off. A missing property (null) or
        // "TRUE" keeps it on, so by default only rows of the given corp come back.
        if (!"true".equals(property)) {
            dbHelper.add(Expression.eq("corpId", corpId));
        }
        return dbHelper.list();
    }

    @Override
    public void _deleteByReportCode(String reportCode, String corpId) {
        DBHelper<ReportManualSource> dbHelper = getDbHelper();
        dbHelper.add(Expression.eq("reportCode", reportCode));
        // This reads the same switch again and builds the same criteria as the query. With
        // reportCode "R1" and corpId "C1" and the property unset, it deletes only the R1 rows of
        // C1; with "true" it deletes the R1 rows of every corp.
        String property = ResourceUtils.getProperty("sys.report.nofilter.corp");
        if (!"true".equals(property)) {
            dbHelper.add(Expression.eq("corpId", corpId));
        }
        dbHelper.delete();
    }
}
