/*
 * Runs the attribute queries through a fresh DBHelper from the base class. Each method adds its
 * conditions to the helper and then lists the matching entities.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.common.db.expression.Order;
import cn.nornerio.core.enumtype.DataTypeEnum;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.GenBizObjectAttr;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 业务实体属性表Repository实现类
 */

@Repository
public class GenBizObjectAttrRepositoryImpl extends BaseRepositoryImpl<GenBizObjectAttr> implements
        GenBizObjectAttrRepository {

    @Override
    public List<GenBizObjectAttr> query(String objectId) {
        DBHelper<GenBizObjectAttr> dbHelper = getDbHelper();

        // Sorts by orderNo ascending so that callers get attributes in their configured display
        // order.
        return dbHelper
                .add(Expression.eq("objectId", objectId))
                .addOrder(Order.asc("orderNo")).list();
    }

    @Override
    public List<GenBizObjectAttr> queryForeignKeyInObjs(String[] ids, String[] tableCodes) {
        DBHelper<GenBizObjectAttr> dbHelper = getDbHelper();

        // Both IN conditions, object ids and related table codes, are added to the same query.
        return dbHelper
                .add(Expression.in("objectId", ids))
                .add(
                        Expression.in("relateObject",
                                tableCodes)).list();
    }

    @Override
    public List<GenBizObjectAttr> queryDicAtts(String[] objectIds) {
        DBHelper<GenBizObjectAttr> dbHelper = getDbHelper();

        return dbHelper
                .add(Expression.in("objectId", objectIds))
                .add(Expression.eq("dataType",DataTypeEnum.DICT.name())).list();
    }
}
