/*
 * Provides query and update access to CallLog rows through the DBHelper returned by the inherited
 * getDbHelper. Each query method adds its criteria to a helper and then makes one terminal call:
 * list or listMap for entities or maps, and listPage or listPageMap for paged results. The four
 * criteria queries share addExpressions, so a filter added there reaches all of them at once.
 * updateByParam turns the bean's properties into update columns and keys the statement on its id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.CallLog;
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
public class CallLogRepositoryImpl extends BaseRepositoryImpl<CallLog> implements CallLogRepository{

    /**
     * Matches rows whose id is in the given array using an in criterion, and returns each row as a
     * map rather than a CallLog.
     */
    @Override
    public List<Map> queryMapByIds(String... ids) {
        DBHelper<CallLog> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("id",ids));
        return dbHelper.listMap();
    }

    @Override
    public List<CallLog> queryByParams(CallLog callLog) {
        DBHelper<CallLog> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,callLog);
        return dbHelper.list();
    }

    @Override
    public List<Map> queryMapByParams(CallLog callLog) {
        DBHelper<CallLog> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,callLog);
        return dbHelper.listMap();
    }

    @Override
    public List<CallLog> queryPageByParams(CallLog callLog) {
        DBHelper<CallLog> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,callLog);
        return dbHelper.listPage();
    }

    @Override
    public List<Map> queryPageMapByParams(CallLog callLog) {
        DBHelper<CallLog> dbHelper = getDbHelper();
        this.addExpressions(dbHelper,callLog);
        return dbHelper.listPageMap();
    }

    /**
     * A null or empty id throws BaseRunTimeException before any column is set, so no update runs
     * without a key. A null argument fails earlier, on getId, with a NullPointerException.
     */
    @Override
    public void updateByParam(CallLog updateParam) {
        DBHelper<CallLog> dbHelper = getDbHelper();
        String id = updateParam.getId();
        if(StringUtil.isEmpty(id)){
            throw new BaseRunTimeException("id not found!!!");
        }
        // Every copied property except id becomes an update column. The id is left out so the key
        // column is not rewritten; it serves only as the condition added below.
        Map beanMap = new HashMap();
        BeanUtil.copyPropertiesToMap(beanMap,updateParam);
        Set<Map.Entry> entrySet = beanMap.entrySet();
        for(Map.Entry entry:entrySet){
            String key = (String) entry.getKey();
            if((!"id".equals(key))){
                dbHelper.setUpdateColumn(key,entry.getValue());
            }
        }
        // The column assignments and this id condition are gathered on the same helper before
        // update runs, which limits the statement to rows with that id.
        dbHelper.add(Expression.eq("id",id));
        dbHelper.update();
    }

    /**
     * Each probe field is passed through addIfNotNull as an equality criterion, with its column
     * name written out literally. A new entity field therefore needs a line here before any of the
     * four queries can filter on it. A null probe is replaced with an empty CallLog so the getters
     * can be called.
     */
    private void addExpressions(DBHelper db, CallLog callLog){
        if(callLog == null){
            callLog = new CallLog();
        }
        db.addIfNotNull(Expression.eq("app_id",callLog.getApp_id()));
        db.addIfNotNull(Expression.eq("id",callLog.getId()));
        db.addIfNotNull(Expression.eq("app_idVer",callLog.getApp_idVer()));
        db.addIfNotNull(Expression.eq("query_id",callLog.getQuery_id()));
        db.addIfNotNull(Expression.eq("query_idVer",callLog.getQuery_idVer()));
        db.addIfNotNull(Expression.eq("begin_date",callLog.getBegin_date()));
        db.addIfNotNull(Expression.eq("end_date",callLog.getEnd_date()));
        db.addIfNotNull(Expression.eq("log_sql",callLog.getLog_sql()));
        db.addIfNotNull(Expression.eq("params",callLog.getParams()));
        db.addIfNotNull(Expression.eq("call_result",callLog.getCall_result()));
        db.addIfNotNull(Expression.eq("err_info",callLog.getErr_info()));
        db.addIfNotNull(Expression.eq("executeTime",callLog.getExecuteTime()));
        db.addIfNotNull(Expression.eq("version",callLog.getVersion()));
        db.addIfNotNull(Expression.eq("createTime",callLog.getCreateTime()));
        db.addIfNotNull(Expression.eq("creator",callLog.getCreator()));
        db.addIfNotNull(Expression.eq("creatorVer",callLog.getCreatorVer()));
        db.addIfNotNull(Expression.eq("modiTime",callLog.getModiTime()));
        db.addIfNotNull(Expression.eq("modiUser",callLog.getModiUser()));
        db.addIfNotNull(Expression.eq("modiUserVer",callLog.getModiUserVer()));
        db.addIfNotNull(Expression.eq("orgId",callLog.getOrgId()));
        db.addIfNotNull(Expression.eq("orgIdVer",callLog.getOrgIdVer()));
        db.addIfNotNull(Expression.eq("corpId",callLog.getCorpId()));
        db.addIfNotNull(Expression.eq("corpIdVer",callLog.getCorpIdVer()));
        db.addIfNotNull(Expression.eq("tenantId",callLog.getTenantId()));
        db.addIfNotNull(Expression.eq("tenantIdVer",callLog.getTenantIdVer()));
        db.addIfNotNull(Expression.eq("isNew",callLog.getIsNew()));
        db.addIfNotNull(Expression.eq("flowRoleId",callLog.getFlowRoleId()));
        db.addIfNotNull(Expression.eq("flowRoleIdVer",callLog.getFlowRoleIdVer()));
        db.addIfNotNull(Expression.eq("flowStatus",callLog.getFlowStatus()));
        // A non-null version also calls setQueryHistory on the helper, in addition to the equality
        // criterion on version added above.
        if(callLog.getVersion() != null){
            db.setQueryHistory();
        }
    }

}
