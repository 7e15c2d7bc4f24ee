/*
 * Implements the business object queries on a DBHelper from the base class. The free SQL method
 * goes through the SqlHelper instead, wrapping the caller's SQL text and binding its parameter
 * map. Each query method builds its conditions on a fresh helper before listing.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.common.db.expression.MatchMode;
import cn.nornerio.core.common.db.helper.SqlHelper;
import cn.nornerio.core.common.db.helper.sqltype.GENERALSQL;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.GenBizObject;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 业务实体表Repository实现类
 */

@Repository
public class GenBizObjectRepositoryImpl extends BaseRepositoryImpl<GenBizObject> implements
        GenBizObjectRepository {

    @Override
    public List<GenBizObject> queryAll() {
        DBHelper<GenBizObject> dbHelper = getDbHelper();
        return dbHelper.list();
    }

    @Override
    public List<GenBizObject> queryPageByParams(String param) {
        DBHelper<GenBizObject> dbHelper = getDbHelper();
        // A null or empty param adds no filter, so the page covers every business object.
        // Otherwise param matches anywhere in entityName; for example, "order" finds "salesorder".
        if (StringUtil.isNotEmpty(param)) {
            dbHelper.add(Expression.like("entityName", param,
                    MatchMode.ANYWHERE));
        }
        // Returns one page rather than the full list. The page limits are not set in this method.
        return dbHelper.listPage();
    }

    @Override
    public GenBizObject queryByTableCode(String tableCode) {
        DBHelper<GenBizObject> dbHelper = getDbHelper();
        dbHelper.add(Expression.eq("tableCode", tableCode));
        List<GenBizObject> list = dbHelper.list();
        if (CollectionUtils.isNotEmpty(list)) {
            // Returns only the first row when several objects share a table code; no sort order is
            // set to decide which one. Returns null when none matches, so callers must check for
            // it.
            return list.get(0);
        }
        return null;
    }

    @Override
    public List<GenBizObject> queryByEntityName(String entityName) {
        DBHelper<GenBizObject> dbHelper = getDbHelper();
        // Matches the entity name exactly, unlike the partial match used by queryPageByParams.
        dbHelper.add(Expression.eq("entityName", entityName));
        return dbHelper.list();
    }

    @Override
    public List<Map> executeSql(String sql, Map param) {
        SqlHelper sqlHelper = getSqlHelper();
        // The raw SQL is wrapped by GENERALSQL.build and bound with the given parameter map, and
        // each result row is returned as a map.
        return sqlHelper.setSql(GENERALSQL.build(sql),param).listMap();
    }
}
