/*
 * Queries and deletes report conditions by report code, limited to one company unless
 * configuration turns company filtering off. Both methods read the same property through
 * ResourceUtils and apply the same pair of conditions.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.common.ResourceUtils;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.ReportCondition;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Condition的Repository实现.
 * @FileName ReportConditionRepositoryImpl.java
 */
@Repository
public class ReportConditionRepositoryImpl extends
        BaseRepositoryImpl<ReportCondition> implements ReportConditionRepository {
    /**
     * 根据报表编码查询报表条件
     * @param reportCode 报表编码
     * @param corpId 公司ID，sys.report.nofilter.corp=true 时不按公司过滤
     * @return 报表条件
     */
    @Override
    public List<ReportCondition> queryByreportCode(String reportCode, String corpId) {
        DBHelper<ReportCondition> dbHelper = getDbHelper();
        // Only the exact string "true" turns the filter off. A missing property, "TRUE" or any
        // other value keeps the corpId condition, so "false" or no setting returns only the given
        // company's conditions.
        if (!"true".equals(ResourceUtils.getProperty("sys.report.nofilter.corp"))) {
            dbHelper.add(Expression.eq("corpId", corpId));
        }
        return dbHelper
                .add(Expression.eq("reportCode", reportCode)).list();
    }

    /**
     * 根据报表编码删除报表条件
     * @param reportCode 报表编码
     * @param corpId 公司ID，sys.report.nofilter.corp=true 时不按公司过滤
     */
    @Override
    public void deleteByReportCode(String reportCode, String corpId) {
        DBHelper<ReportCondition> dbHelper = getDbHelper();
        if (!"true".equals(ResourceUtils.getProperty("sys.report.nofilter.corp"))) {
            // When filtering is off, the delete removes the report code's conditions for every
            // company, not only for corpId.
            dbHelper.add(Expression.eq("corpId", corpId));
        }
        dbHelper.add(Expression.eq("reportCode", reportCode)).delete();
    }
}
