/*
 * Spring repository that reads, updates and deletes QueryParam rows through the DBHelper returned
 * by the inherited getDbHelper. Each public method takes a fresh helper, adds its conditions and
 * then makes one terminal call: listMap, list, listPage, listPageMap, update or delete. The four
 * params-based lookups share addExpressions, so they filter alike and differ only in row shape
 * (entity or Map) and paging. Lookup and deletion by query_id take an array of ids and use an IN
 * condition.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.QueryParam;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.common.db.expression.Order;
import cn.nornerio.core.repository.BaseRepositoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * 表达式与SQL参数表RQ层实现类
 */ 

@Repository
public class QueryParamRepositoryImpl extends BaseRepositoryImpl<QueryParam> implements QueryParamRepository{
	
	@Override
	public List<Map> queryMapByIds(String... ids) {
		// Uses plain add with an IN condition on the given ids, unlike the addIfNotNull criteria
		// in addExpressions.
		DBHelper<QueryParam> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("id",ids));
		return dbHelper.listMap();
	}

	@Override
	public List<QueryParam> queryByParams(QueryParam queryParam){
	    DBHelper<QueryParam> dbHelper = getDbHelper();
	    addExpressions(dbHelper,queryParam);
	    return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(QueryParam queryParam){
		DBHelper<QueryParam> dbHelper = getDbHelper();
		addExpressions(dbHelper,queryParam);
		return dbHelper.listMap();
	}

    @Override
    public List<QueryParam> queryPageByParams(QueryParam queryParam){
        DBHelper<QueryParam> dbHelper = getDbHelper();
        addExpressions(dbHelper,queryParam);
        // Same conditions as the unpaged variants; only the terminal call changes to listPage, or
        // to listPageMap in the next method.
        return dbHelper.listPage();
    }

	@Override
	public List<Map> queryPageMapByParams(QueryParam queryParam){
		DBHelper<QueryParam> dbHelper = getDbHelper();
		addExpressions(dbHelper,queryParam);
		return dbHelper.listPageMap();
	}

	/**
	 * 根据类更新
	 */
	@Override
	public void updateByParam(QueryParam updateParam){
		// A null argument throws NullPointerException at getId. An id that StringUtil.isEmpty
		// rejects ends in BaseRunTimeException before any column is set.
		DBHelper<QueryParam> dbHelper = getDbHelper();
        //更新条件
        String id = updateParam.getId();
		if(StringUtil.isEmpty(id)){
			 throw new BaseRunTimeException("id not found!!!");
		}
		Map beanMap = new HashMap();
		// Every property copied into the map becomes an update column. HashMap gives the columns
		// no fixed order.
		BeanUtil.copyPropertiesToMap(beanMap,updateParam);
		Set<Map.Entry> entrySet = beanMap.entrySet();
		for (Map.Entry entry : entrySet){
			String key = (String) entry.getKey();
			// The id entry is skipped so that id is used only in the condition added after the
			// loop, not written as a column.
			if("id".equals(key)){
				continue;
			}
			dbHelper.setUpdateColumn(key,entry.getValue());
		}
		// Added after all columns are set and just before update, so the write is limited to rows
		// whose id equals the given one.
		dbHelper.add(Expression.eq("id",id));
		dbHelper.update();
	}

	private void addExpressions(DBHelper db, QueryParam queryParam){
		// Replaced by an empty QueryParam so that the getters below cannot throw
		// NullPointerException.
		if(queryParam == null){
		    queryParam = new QueryParam();
        }
    // Each of the 24 fields goes to addIfNotNull as an equality on its column. For example, a
    // QueryParam with only query_id set still passes 24 expressions, with every value null except
    // query_id.
    db.addIfNotNull(Expression.eq("param_name",queryParam.getParam_name()));
    db.addIfNotNull(Expression.eq("id",queryParam.getId()));
    db.addIfNotNull(Expression.eq("param_type",queryParam.getParam_type()));
    db.addIfNotNull(Expression.eq("seq",queryParam.getSeq()));
    db.addIfNotNull(Expression.eq("default_value",queryParam.getDefault_value()));
    db.addIfNotNull(Expression.eq("query_id",queryParam.getQuery_id()));
    db.addIfNotNull(Expression.eq("query_idVer",queryParam.getQuery_idVer()));
    db.addIfNotNull(Expression.eq("version",queryParam.getVersion()));
    db.addIfNotNull(Expression.eq("createTime",queryParam.getCreateTime()));
    db.addIfNotNull(Expression.eq("creator",queryParam.getCreator()));
    db.addIfNotNull(Expression.eq("creatorVer",queryParam.getCreatorVer()));
    db.addIfNotNull(Expression.eq("modiTime",queryParam.getModiTime()));
    db.addIfNotNull(Expression.eq("modiUser",queryParam.getModiUser()));
    db.addIfNotNull(Expression.eq("modiUserVer",queryParam.getModiUserVer()));
    db.addIfNotNull(Expression.eq("orgId",queryParam.getOrgId()));
    db.addIfNotNull(Expression.eq("orgIdVer",queryParam.getOrgIdVer()));
    db.addIfNotNull(Expression.eq("corpId",queryParam.getCorpId()));
    db.addIfNotNull(Expression.eq("corpIdVer",queryParam.getCorpIdVer()));
    db.addIfNotNull(Expression.eq("tenantId",queryParam.getTenantId()));
    db.addIfNotNull(Expression.eq("tenantIdVer",queryParam.getTenantIdVer()));
    db.addIfNotNull(Expression.eq("isNew",queryParam.getIsNew()));
    db.addIfNotNull(Expression.eq("flowRoleId",queryParam.getFlowRoleId()));
    db.addIfNotNull(Expression.eq("flowRoleIdVer",queryParam.getFlowRoleIdVer()));
    db.addIfNotNull(Expression.eq("flowStatus",queryParam.getFlowStatus()));

          // Only a non-null version also calls setQueryHistory on the helper; no other field does
          // this.
          if(queryParam.getVersion() != null){
            db.setQueryHistory();
          }
	}

	@Override
	public List<Map> queryByQueryId(String... query_id) {
		DBHelper<QueryParam> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("query_id", query_id));
		// Rows come back sorted by seq ascending across all the given query ids.
		dbHelper.addOrder(Order.asc("seq"));
		return dbHelper.listMap();
	}

	@Override
	public void deleteByQueryId(String... query_id) {
		DBHelper<QueryParam> dbHelper = getDbHelper();
		// Deletes every row whose query_id is in the array, with no other condition.
		dbHelper.add(Expression.in("query_id", query_id));
		dbHelper.delete();
	}
}
