/*
 * Implements the page-to-report link queries on a fresh DBHelper per call, filtering by page ids
 * or by report code.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.PageRefReport;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 页面报表关系Repository实现类
 */
@Repository
public class PageRefReportRepositoryImpl extends BaseRepositoryImpl<PageRefReport>
        implements PageRefReportRepository{

    @Override
    public List<Map> queryByPageIds(String... pageId) {
        DBHelper<PageRefReport> dbHelper = getDbHelper();
        // Any number of page ids go into one IN condition, and each link row is returned as a map.
        return dbHelper.add(Expression.in("pageId",pageId)).listMap();
    }

    @Override
    public void deleteByReportCode(String reportCode) {
        DBHelper<PageRefReport> dbHelper = getDbHelper();
        // Deletes every link row carrying this report code, whatever page it points to.
        dbHelper.add(Expression.eq("reportCode",reportCode)).delete();
    }

    @Override
    public List<PageRefReport> queryByReportCode(String reportCode) {
        DBHelper<PageRefReport> dbHelper = getDbHelper();
        // Uses the same reportCode condition as the delete, so it lists exactly the rows that
        // deleteByReportCode would remove.
        return dbHelper.add(Expression.eq("reportCode",reportCode)).list();
    }


}
