/*
 * Implements the extension lookup on the inherited DBHelper by filtering rows with one IN
 * condition on attrId.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.GenBizObjectAttrExt;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class GenBizObjectAttrExtRepositoryImpl extends BaseRepositoryImpl<GenBizObjectAttrExt>
        implements GenBizObjectAttrExtRepository {

    @Override
    public List<GenBizObjectAttrExt> queryByAttrIds(String... attrIds) {
        DBHelper<GenBizObjectAttrExt> dbHelper = getDbHelper();
        // Every id passed goes into a single IN condition, and no sort order is added, so the
        // results are not grouped by the order of the ids.
        dbHelper.add(Expression.in("attrId", attrIds));
        return dbHelper.list();
    }
}
