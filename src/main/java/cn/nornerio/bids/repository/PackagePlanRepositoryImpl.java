/*
 * Spring repository that runs PackagePlan queries and updates through DBHelper. Each method takes
 * a helper from getDbHelper, adds conditions or update columns, and finishes with a single list,
 * listMap, listPage, listPageMap or update call. The four parameter queries share addExpressions,
 * so a filter change there applies to all of them at once.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.PackagePlan;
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
public class PackagePlanRepositoryImpl extends BaseRepositoryImpl<PackagePlan> implements PackagePlanRepository {
    /**
     * Looks up rows by any number of ids through one IN condition and returns them as column maps.
     */
    @Override
    public List<Map> queryMapByIds(String... ids) {
        DBHelper<PackagePlan> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("id", ids));
        return dbHelper.listMap();
    }

    /**
     * Shares its filter with the map and page variants below. Only the final helper call changes
     * the result shape and paging.
     */
    @Override
    public List<PackagePlan> queryByParams(PackagePlan packagePlan) {
        DBHelper<PackagePlan> dbHelper = getDbHelper();
        addExpressions(dbHelper, packagePlan);
        return dbHelper.list();
    }

    @Override
    public List<Map> queryMapByParams(PackagePlan packagePlan) {
        DBHelper<PackagePlan> dbHelper = getDbHelper();
        addExpressions(dbHelper, packagePlan);
        return dbHelper.listMap();
    }

    @Override
    public List<PackagePlan> queryPageByParams(PackagePlan packagePlan) {
        DBHelper<PackagePlan> dbHelper = getDbHelper();
        addExpressions(dbHelper, packagePlan);
        return dbHelper.listPage();
    }

    @Override
    public List<Map> queryPageMapByParams(PackagePlan packagePlan) {
        DBHelper<PackagePlan> dbHelper = getDbHelper();
        addExpressions(dbHelper, packagePlan);
        return dbHelper.listPageMap();
    }

    /**
     * Targets a single row by id. The id check throws BaseRunTimeException for a null or empty id
     * before any column is set, and a null updateParam throws NullPointerException at getId.
     */
    @Override
    public void updateByParam(PackagePlan updateParam) {
        DBHelper<PackagePlan> dbHelper = getDbHelper();
        String id = updateParam.getId();
        if(StringUtil.isEmpty(id)){
            throw new BaseRunTimeException("id not found!!!");
        }
        // Every key in the copied map becomes a SET column except id, so the row's key itself is
        // never rewritten.
        Map beanMap = new HashMap();
        BeanUtil.copyPropertiesToMap(beanMap,updateParam);
        Set<Map.Entry> entrySet = beanMap.entrySet();
        for (Map.Entry entry : entrySet) {
            String key = (String)entry.getKey();
            if(!"id".equals(key)){
                dbHelper.setUpdateColumn(key,entry.getValue());
            }
        }
        // The id condition is added after the columns and before update(), which has to be the
        // final call.
        dbHelper.add(Expression.eq("id",id));
        dbHelper.update();
    }

    /**
     * A null filter becomes an empty PackagePlan so each getter can be called safely. Every field,
     * including appCode and planName, is handed to addIfNotNull as an equality on its property
     * name.
     */
    private void addExpressions(DBHelper db, PackagePlan packagePlan) {
        if(null == packagePlan){
            packagePlan = new PackagePlan();
        }
        db.addIfNotNull(Expression.eq("id",packagePlan.getId()));
        db.addIfNotNull(Expression.eq("appCode",packagePlan.getAppCode()));
        db.addIfNotNull(Expression.eq("planName",packagePlan.getPlanName()));
        db.addIfNotNull(Expression.eq("version",packagePlan.getVersion()));
        db.addIfNotNull(Expression.eq("createTime",packagePlan.getCreateTime()));
        db.addIfNotNull(Expression.eq("creator",packagePlan.getCreator()));
        db.addIfNotNull(Expression.eq("creatorVer",packagePlan.getCreatorVer()));
        db.addIfNotNull(Expression.eq("modiTime",packagePlan.getModiTime()));
        db.addIfNotNull(Expression.eq("modiUser",packagePlan.getModiUser()));
        db.addIfNotNull(Expression.eq("modiUserVer",packagePlan.getModiUserVer()));
        db.addIfNotNull(Expression.eq("orgId",packagePlan.getOrgId()));
        db.addIfNotNull(Expression.eq("orgIdVer",packagePlan.getOrgIdVer()));
        db.addIfNotNull(Expression.eq("corpId",packagePlan.getCorpId()));
        db.addIfNotNull(Expression.eq("corpIdVer",packagePlan.getCorpIdVer()));
        db.addIfNotNull(Expression.eq("tenantId",packagePlan.getTenantId()));
        db.addIfNotNull(Expression.eq("tenantIdVer",packagePlan.getTenantIdVer()));
        db.addIfNotNull(Expression.eq("isNew",packagePlan.getIsNew()));
        db.addIfNotNull(Expression.eq("flowRoleId",packagePlan.getFlowRoleId()));
        db.addIfNotNull(Expression.eq("flowRoleIdVer",packagePlan.getFlowRoleIdVer()));
        db.addIfNotNull(Expression.eq("flowStatus",packagePlan.getFlowStatus()));
        // Giving a version also triggers setQueryHistory on the helper, in addition to the version
        // equality above.
        if(null != packagePlan.getVersion()){
            db.setQueryHistory();
        }
    }

    /**
     * One update clears isNew to 0 on every matching id. Both the condition and the column are set
     * before update() executes.
     */
    @Override
    public void setIsNewToZero(String... id) {
        DBHelper<PackagePlan> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("id", id));
        dbHelper.setUpdateColumn("isNew", 0);
        dbHelper.update();
    }
}
