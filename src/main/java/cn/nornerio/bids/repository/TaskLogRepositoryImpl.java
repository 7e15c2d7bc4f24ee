/*
 * Spring repository for TaskLog rows, working through the DBHelper from the inherited getDbHelper.
 * Each public method obtains a fresh helper, adds conditions, and finishes with one call to
 * listMap, list, listPage, listPageMap or update. The four field-based lookups share
 * addExpressions, so the same TaskLog criteria give the same filter whether entities, Maps or a
 * page are asked for. Updates copy every bean property except id into the SET columns and match on
 * id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.TaskLog;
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

/**
 * 调度表RQ层实现类
 */ 

@Repository
public class TaskLogRepositoryImpl extends BaseRepositoryImpl<TaskLog> implements TaskLogRepository{
	
	@Override
	public List<Map> queryMapByIds(String... ids) {
		DBHelper<TaskLog> dbHelper = getDbHelper();
		// The ids go straight into an IN condition with plain add, not addIfNotNull.
		dbHelper.add(Expression.in("id",ids));
		return dbHelper.listMap();
	}

	@Override
	public List<TaskLog> queryByParams(TaskLog taskLog){
	    DBHelper<TaskLog> dbHelper = getDbHelper();
	    addExpressions(dbHelper,taskLog);
	    return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(TaskLog taskLog){
		DBHelper<TaskLog> dbHelper = getDbHelper();
		addExpressions(dbHelper,taskLog);
		return dbHelper.listMap();
	}

    @Override
    public List<TaskLog> queryPageByParams(TaskLog taskLog){
        DBHelper<TaskLog> dbHelper = getDbHelper();
        addExpressions(dbHelper,taskLog);
        // Same filter as queryByParams; listPage is the only difference.
        return dbHelper.listPage();
    }

	@Override
	public List<Map> queryPageMapByParams(TaskLog taskLog){
		DBHelper<TaskLog> dbHelper = getDbHelper();
		addExpressions(dbHelper,taskLog);
		return dbHelper.listPageMap();
	}

	/**
	 * 根据类更新
	 */
	@Override
	public void updateByParam(TaskLog updateParam){
		// getId on a null updateParam throws NullPointerException. An id that StringUtil.isEmpty
		// flags stops the update with BaseRunTimeException before any column is set.
		DBHelper<TaskLog> dbHelper = getDbHelper();
        //更新条件
        String id = updateParam.getId();
		if(StringUtil.isEmpty(id)){
			 throw new BaseRunTimeException("id not found!!!");
		}
		Map beanMap = new HashMap();
		// The bean's properties become a map whose String keys are used as column names; the
		// HashMap order is not fixed.
		BeanUtil.copyPropertiesToMap(beanMap,updateParam);
		Set<Map.Entry> entrySet = beanMap.entrySet();
		for (Map.Entry entry : entrySet){
			String key = (String) entry.getKey();
			// id is left out of the columns so it appears only in the condition that follows the
			// loop.
			if("id".equals(key)){
				continue;
			}
			dbHelper.setUpdateColumn(key,entry.getValue());
		}
		// Added last, just before update, so the write touches only rows whose id matches.
		dbHelper.add(Expression.eq("id",id));
		dbHelper.update();
	}

	private void addExpressions(DBHelper db, TaskLog taskLog){
		// A null TaskLog becomes an empty one so the getters below cannot throw
		// NullPointerException.
		if(taskLog == null){
		    taskLog = new TaskLog();
        }
    // Every one of the 31 fields, including token, params and error_msg, goes to addIfNotNull as
    // an equality. A TaskLog with only status set still passes 31 expressions, with every value
    // null except status.
    db.addIfNotNull(Expression.eq("task_name",taskLog.getTask_name()));
    db.addIfNotNull(Expression.eq("id",taskLog.getId()));
    db.addIfNotNull(Expression.eq("app_code",taskLog.getApp_code()));
    db.addIfNotNull(Expression.eq("token",taskLog.getToken()));
    db.addIfNotNull(Expression.eq("class_name",taskLog.getClass_name()));
    db.addIfNotNull(Expression.eq("params",taskLog.getParams()));
    db.addIfNotNull(Expression.eq("start_time",taskLog.getStart_time()));
    db.addIfNotNull(Expression.eq("end_time",taskLog.getEnd_time()));
    db.addIfNotNull(Expression.eq("status",taskLog.getStatus()));
    db.addIfNotNull(Expression.eq("error_msg",taskLog.getError_msg()));
    db.addIfNotNull(Expression.eq("type",taskLog.getType()));
    db.addIfNotNull(Expression.eq("url",taskLog.getUrl()));
    db.addIfNotNull(Expression.eq("query_id",taskLog.getQuery_id()));
    db.addIfNotNull(Expression.eq("query_idVer",taskLog.getQuery_idVer()));
    db.addIfNotNull(Expression.eq("version",taskLog.getVersion()));
    db.addIfNotNull(Expression.eq("createTime",taskLog.getCreateTime()));
    db.addIfNotNull(Expression.eq("creator",taskLog.getCreator()));
    db.addIfNotNull(Expression.eq("creatorVer",taskLog.getCreatorVer()));
    db.addIfNotNull(Expression.eq("modiTime",taskLog.getModiTime()));
    db.addIfNotNull(Expression.eq("modiUser",taskLog.getModiUser()));
    db.addIfNotNull(Expression.eq("modiUserVer",taskLog.getModiUserVer()));
    db.addIfNotNull(Expression.eq("orgId",taskLog.getOrgId()));
    db.addIfNotNull(Expression.eq("orgIdVer",taskLog.getOrgIdVer()));
    db.addIfNotNull(Expression.eq("corpId",taskLog.getCorpId()));
    db.addIfNotNull(Expression.eq("corpIdVer",taskLog.getCorpIdVer()));
    db.addIfNotNull(Expression.eq("tenantId",taskLog.getTenantId()));
    db.addIfNotNull(Expression.eq("tenantIdVer",taskLog.getTenantIdVer()));
    db.addIfNotNull(Expression.eq("isNew",taskLog.getIsNew()));
    db.addIfNotNull(Expression.eq("flowRoleId",taskLog.getFlowRoleId()));
    db.addIfNotNull(Expression.eq("flowRoleIdVer",taskLog.getFlowRoleIdVer()));
    db.addIfNotNull(Expression.eq("flowStatus",taskLog.getFlowStatus()));

          // A non-null version alone triggers setQueryHistory on the helper.
          if(taskLog.getVersion() != null){
            db.setQueryHistory();
          }
	}
}
