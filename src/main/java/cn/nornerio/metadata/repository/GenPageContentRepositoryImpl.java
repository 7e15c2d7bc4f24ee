/*
 * Reads page content with a restricted column list, so callers get summary fields rather than full
 * records. Each method sets its columns on a fresh DBHelper before adding conditions.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.GenPageContent;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 页面内容Repository实现类
 */
@Repository
public class GenPageContentRepositoryImpl extends
                BaseRepositoryImpl<GenPageContent> implements
                GenPageContentRepository {

    @Override
    public List<Map> queryByDirId(String... dirId) {
        DBHelper<GenPageContent> dbHelper = getDbHelper();
        // Lists the summary columns for a directory listing: identity, status, type, module,
        // directory and audit fields.
        String columnList = "id,pageCode,pageName,pageStatus,pageType,moduleCode,dirId,"
                + "creator,createTime,modiTime,modiUser,locker";
        dbHelper.setQueryColumn(columnList);
        // Any number of directory ids go into one IN condition, and the rows come back as maps
        // with only the columns listed above.
        dbHelper.add(Expression.in("dirId", dirId));
        return dbHelper.listMap();
    }

    @Override
    public List<GenPageContent> queryAllPageName() {
        DBHelper<GenPageContent> dbHelper = getDbHelper();
        // Requests only id, code, name and directory for every page, with no filter, which keeps
        // the full listing light.
        String columnList = "id,pageCode,pageName,dirId";
        dbHelper.setQueryColumn(columnList);
        return dbHelper.list();
    }

    @Override
    public List<GenPageContent> queryByPageName(String pageName) {
        DBHelper<GenPageContent> dbHelper = getDbHelper();
        String columnList = "id,pageCode,pageName,dirId";
        dbHelper.setQueryColumn(columnList);
        // Matches the page name exactly. The return type is a list because several pages can share
        // one name.
        dbHelper.add(Expression.eq("pageName",pageName));
        return dbHelper.list();
    }
}
