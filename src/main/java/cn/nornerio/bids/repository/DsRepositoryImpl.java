/*
 * Serves Ds rows from a helper obtained through getDbHelper. Criteria queries build their filter
 * in addExpressions and differ only in the terminal call: list, listMap, listPage or listPageMap.
 * Id and ds_code lookups use a single in criterion each. updateByParam copies the bean into update
 * columns and keys the statement on its id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.Ds;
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
public class DsRepositoryImpl extends BaseRepositoryImpl<Ds> implements DsRepository {

    /**
     * Returns the rows whose id appears in the array, as maps, through one in criterion.
     */
    @Override
    public List<Map> queryMapByIds(String... ids) {
        DBHelper<Ds> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("id",ids));
        return dbHelper.listMap();
    }

    @Override
    public List<Ds> queryByParams(Ds ds) {
        DBHelper<Ds> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,ds);
        return dbHelper.list();
    }

    @Override
    public List<Map> queryMapByParams(Ds ds) {
        DBHelper<Ds> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,ds);
        return dbHelper.listMap();
    }

    /**
     * Uses the same filter as queryByParams; only listPage differs, returning one page of Ds
     * entities.
     */
    @Override
    public List<Ds> queryPageByParams(Ds ds) {
        DBHelper<Ds> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,ds);
        return dbHelper.listPage();
    }

    @Override
    public List<Map> queryPageMapByParams(Ds ds) {
        DBHelper<Ds> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,ds);
        return dbHelper.listPageMap();
    }

    /**
     * An empty or null id stops the method with BaseRunTimeException before the helper gets any
     * column. Passing a null Ds fails on getId with a NullPointerException.
     */
    @Override
    public void updateByParam(Ds updateParam) {
        DBHelper<Ds> dbHelper = getDbHelper();
        String id = updateParam.getId();
        if(StringUtil.isEmpty(id)){
            throw new BaseRunTimeException("id not found!!!");
        }
        // Every property except id becomes a column to update. Excluding id keeps the key column
        // unchanged, and the eq condition added after the loop selects the row.
        Map beanMap = new HashMap();
        BeanUtil.copyPropertiesToMap(beanMap,updateParam);
        Set<Map.Entry> entrySet = beanMap.entrySet();
        for(Map.Entry entry:entrySet){
            String key = (String) entry.getKey();
            if((!"id".equals(key))){
                dbHelper.setUpdateColumn(key,entry.getValue());
            }
        }
        dbHelper.add(Expression.eq("id",id));
        dbHelper.update();
    }

    /**
     * Adds an equality criterion through addIfNotNull for each Ds field, using literal column
     * names. A field missing here cannot be filtered by any of the four criteria queries. An empty
     * Ds stands in for a null probe so the getters below don't throw.
     */
    private void addExpressions(DBHelper db, Ds ds){
        if(ds == null){
            ds = new Ds();
        }
        db.addIfNotNull(Expression.eq("ds_name",ds.getDs_name()));
        db.addIfNotNull(Expression.eq("id",ds.getId()));
        db.addIfNotNull(Expression.eq("db_type",ds.getDb_type()));
        db.addIfNotNull(Expression.eq("username",ds.getUsername()));
        db.addIfNotNull(Expression.eq("passwd",ds.getPasswd()));
        db.addIfNotNull(Expression.eq("url",ds.getUrl()));
        db.addIfNotNull(Expression.eq("initial_size",ds.getInitial_size()));
        db.addIfNotNull(Expression.eq("max_active",ds.getMax_active()));
        db.addIfNotNull(Expression.eq("max_idle",ds.getMax_idle()));
        db.addIfNotNull(Expression.eq("min_idle",ds.getMin_idle()));
        db.addIfNotNull(Expression.eq("note",ds.getNote()));
        db.addIfNotNull(Expression.eq("ds_code",ds.getDs_code()));
        db.addIfNotNull(Expression.eq("version",ds.getVersion()));
        db.addIfNotNull(Expression.eq("createTime",ds.getCreateTime()));
        db.addIfNotNull(Expression.eq("creator",ds.getCreator()));
        db.addIfNotNull(Expression.eq("creatorVer",ds.getCreatorVer()));
        db.addIfNotNull(Expression.eq("modiTime",ds.getModiTime()));
        db.addIfNotNull(Expression.eq("modiUser",ds.getModiUser()));
        db.addIfNotNull(Expression.eq("modiUserVer",ds.getModiUserVer()));
        db.addIfNotNull(Expression.eq("orgId",ds.getOrgId()));
        db.addIfNotNull(Expression.eq("orgIdVer",ds.getOrgIdVer()));
        db.addIfNotNull(Expression.eq("corpId",ds.getCorpId()));
        db.addIfNotNull(Expression.eq("corpIdVer",ds.getCorpIdVer()));
        db.addIfNotNull(Expression.eq("tenantId",ds.getTenantId()));
        db.addIfNotNull(Expression.eq("tenantIdVer",ds.getTenantIdVer()));
        db.addIfNotNull(Expression.eq("isNew",ds.getIsNew()));
        db.addIfNotNull(Expression.eq("flowRoleId",ds.getFlowRoleId()));
        db.addIfNotNull(Expression.eq("flowRoleIdVer",ds.getFlowRoleIdVer()));
        db.addIfNotNull(Expression.eq("flowStatus",ds.getFlowStatus()));
        // When the probe carries a version, the helper also gets setQueryHistory, on top of the
        // version equality criterion.
        if(ds.getVersion() != null){
            db.setQueryHistory();
        }
    }

    /**
     * Selects by ds_code with an in criterion, so several codes can be fetched in one query, and
     * returns maps.
     */
    @Override
    public List<Map> queryByDs_codes(String... ds_code) {
        DBHelper<Ds> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("ds_code",ds_code));
        return dbHelper.listMap();
    }

}
