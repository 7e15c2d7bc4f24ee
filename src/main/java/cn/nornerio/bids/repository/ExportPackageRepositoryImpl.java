/*
 * Spring repository that turns ExportPackage lookups and updates into DBHelper calls. Each method
 * gets a helper from getDbHelper, adds conditions and update columns to it, and ends with one
 * terminal call: list, listMap, listPage, listPageMap or update. The four parameter queries share
 * addExpressions, so a change to that filter reaches all of them. The id lookup and the isNew
 * reset build their own IN condition instead.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.ExportPackage;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.repository.BaseRepositoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class ExportPackageRepositoryImpl extends BaseRepositoryImpl<ExportPackage> implements ExportPackageRepository {
    /**
     * Matches all the given ids with a single IN condition and returns raw column maps rather than
     * entities.
     */
    @Override
    public List<Map> queryMapByIds(String... ids) {
        DBHelper<ExportPackage> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("id", ids));
        return dbHelper.listMap();
    }

    /**
     * The four parameter queries build the same filter and differ only in their last call. This
     * one returns entities, queryMapByParams returns maps, and the two page variants call listPage
     * and listPageMap.
     */
    @Override
    public List<ExportPackage> queryByParams(ExportPackage exportPackage) {
        DBHelper<ExportPackage> dbHelper = getDbHelper();
        addExpressions(dbHelper, exportPackage);
        return dbHelper.list();
    }

    @Override
    public List<Map> queryMapByParams(ExportPackage exportPackage) {
        DBHelper<ExportPackage> dbHelper = getDbHelper();
        addExpressions(dbHelper, exportPackage);
        return dbHelper.listMap();
    }

    @Override
    public List<ExportPackage> queryPageByParams(ExportPackage exportPackage) {
        DBHelper<ExportPackage> dbHelper = getDbHelper();
        addExpressions(dbHelper, exportPackage);
        return dbHelper.listPage();
    }

    @Override
    public List<Map> queryPageMapByParams(ExportPackage exportPackage) {
        DBHelper<ExportPackage> dbHelper = getDbHelper();
        addExpressions(dbHelper, exportPackage);
        return dbHelper.listPageMap();
    }

    /**
     * Updates the one row whose id matches, writing every other copied property as a column. A
     * null or empty id throws BaseRunTimeException before any column is set, and a null
     * updateParam fails with NullPointerException at getId.
     */
    @Override
    public void updateByParam(ExportPackage updateParam) {
        DBHelper<ExportPackage> dbHelper = getDbHelper();
        String id = updateParam.getId();
        if(StringUtil.isEmpty(id)){
            throw new BaseRunTimeException("id not found!!!");
        }
        // Properties are copied into a raw map so the loop can take column names from its keys.
        // Which properties land in the map, and whether null ones do, is decided by
        // BeanUtil.copyPropertiesToMap.
        Map beanMap = new HashMap();
        BeanUtil.copyPropertiesToMap(beanMap,updateParam);
        Set<Map.Entry> entrySet = beanMap.entrySet();
        for (Map.Entry entry : entrySet) {
            String key = (String)entry.getKey();
            // id is left out of the SET columns. It is used only in the WHERE condition added
            // after the loop.
            if(!"id".equals(key)){
                dbHelper.setUpdateColumn(key,entry.getValue());
            }
        }
        // update() runs last, after both the columns and the id condition are on the helper.
        dbHelper.add(Expression.eq("id",id));
        dbHelper.update();
    }

    /**
     * A null argument is swapped for an empty ExportPackage so the getters below never need a null
     * check. Each field is then passed to addIfNotNull as an equality condition on the property of
     * the same name.
     */
    private void addExpressions(DBHelper db, ExportPackage exportPackage) {
        if(null == exportPackage){
            exportPackage = new ExportPackage();
        }
        db.addIfNotNull(Expression.eq("jobId",exportPackage.getJobId()));
        db.addIfNotNull(Expression.eq("planId",exportPackage.getPlanId()));
        db.addIfNotNull(Expression.eq("id",exportPackage.getId()));
        db.addIfNotNull(Expression.eq("version",exportPackage.getVersion()));
        db.addIfNotNull(Expression.eq("createTime",exportPackage.getCreateTime()));
        db.addIfNotNull(Expression.eq("creator",exportPackage.getCreator()));
        db.addIfNotNull(Expression.eq("creatorVer",exportPackage.getCreatorVer()));
        db.addIfNotNull(Expression.eq("modiTime",exportPackage.getModiTime()));
        db.addIfNotNull(Expression.eq("modiUser",exportPackage.getModiUser()));
        db.addIfNotNull(Expression.eq("modiUserVer",exportPackage.getModiUserVer()));
        db.addIfNotNull(Expression.eq("orgId",exportPackage.getOrgId()));
        db.addIfNotNull(Expression.eq("orgIdVer",exportPackage.getOrgIdVer()));
        db.addIfNotNull(Expression.eq("corpId",exportPackage.getCorpId()));
        db.addIfNotNull(Expression.eq("corpIdVer",exportPackage.getCorpIdVer()));
        db.addIfNotNull(Expression.eq("tenantId",exportPackage.getTenantId()));
        db.addIfNotNull(Expression.eq("tenantIdVer",exportPackage.getTenantIdVer()));
        db.addIfNotNull(Expression.eq("isNew",exportPackage.getIsNew()));
        db.addIfNotNull(Expression.eq("flowRoleId",exportPackage.getFlowRoleId()));
        db.addIfNotNull(Expression.eq("flowRoleIdVer",exportPackage.getFlowRoleIdVer()));
        db.addIfNotNull(Expression.eq("flowStatus",exportPackage.getFlowStatus()));
        // A non-null version also calls setQueryHistory on the same helper, so a version filter
        // does more than add one more equality condition.
        if(null != exportPackage.getVersion()){
            db.setQueryHistory();
        }
    }

    /**
     * Sets isNew to 0 for every listed id in one update. The IN condition and the column value
     * must both be on the helper before update() runs.
     */
    @Override
    public void setIsNewToZero(String... id) {
        DBHelper<ExportPackage> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("id", id));
        dbHelper.setUpdateColumn("isNew", 0);
        dbHelper.update();
    }
}
