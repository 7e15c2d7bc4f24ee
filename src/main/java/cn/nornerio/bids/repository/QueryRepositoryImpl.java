/*
 * Spring repository for Query rows, built on the DBHelper from the inherited getDbHelper. Every
 * public method takes a fresh helper, adds its conditions and ends with one terminal call. The
 * params-based methods share addExpressions, so they filter alike and differ only in entity versus
 * Map rows and paging. Lookup by request_url comes in two forms: queryByRequest_urls returns Maps
 * from varargs, and queryByQueryUrls returns entities from a List. Rows can also be listed or
 * deleted by ds_id through an IN condition.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.Query;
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
 * 查询表RQ层实现类
 */ 

@Repository
public class QueryRepositoryImpl extends BaseRepositoryImpl<Query> implements QueryRepository{
	
	@Override
	public List<Map> queryMapByIds(String... ids) {
		DBHelper<Query> dbHelper = getDbHelper();
		// Plain add with IN, so the id array is used as given.
		dbHelper.add(Expression.in("id",ids));
		return dbHelper.listMap();
	}

	@Override
	public List<Query> queryByParams(Query query){
	    DBHelper<Query> dbHelper = getDbHelper();
	    addExpressions(dbHelper,query);
	    return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(Query query){
		DBHelper<Query> dbHelper = getDbHelper();
		addExpressions(dbHelper,query);
		return dbHelper.listMap();
	}

    @Override
    public List<Query> queryPageByParams(Query query){
        DBHelper<Query> dbHelper = getDbHelper();
        addExpressions(dbHelper,query);
        // Same conditions as queryByParams, with results fetched through listPage instead of list.
        return dbHelper.listPage();
    }

	@Override
	public List<Map> queryPageMapByParams(Query query){
		DBHelper<Query> dbHelper = getDbHelper();
		addExpressions(dbHelper,query);
		return dbHelper.listPageMap();
	}

	/**
	 * 根据类更新
	 */
	@Override
	public void updateByParam(Query updateParam){
		// A null updateParam throws NullPointerException at getId. An id judged empty by
		// StringUtil.isEmpty raises BaseRunTimeException before the helper receives any column.
		DBHelper<Query> dbHelper = getDbHelper();
        //更新条件
        String id = updateParam.getId();
		if(StringUtil.isEmpty(id)){
			 throw new BaseRunTimeException("id not found!!!");
		}
		Map beanMap = new HashMap();
		// Each copied property becomes a SET column, cast to a String key. The iteration order of
		// the HashMap decides the column order.
		BeanUtil.copyPropertiesToMap(beanMap,updateParam);
		Set<Map.Entry> entrySet = beanMap.entrySet();
		for (Map.Entry entry : entrySet){
			String key = (String) entry.getKey();
			// Skipping id keeps it out of the written columns; it serves only as the condition
			// below.
			if("id".equals(key)){
				continue;
			}
			dbHelper.setUpdateColumn(key,entry.getValue());
		}
		// The id equality is added after the columns and immediately before update, so only rows
		// with this id change.
		dbHelper.add(Expression.eq("id",id));
		dbHelper.update();
	}

	private void addExpressions(DBHelper db, Query query){
		if(query == null){
		    // Swapped for an empty Query so that the getter calls cannot throw
		    // NullPointerException.
		    query = new Query();}
    // All 25 fields, including sql_text, go through addIfNotNull as column equalities. A Query
    // with only ds_id set still passes 25 expressions, all with null values except ds_id.
    db.addIfNotNull(Expression.eq("ds_id",query.getDs_id()));
    db.addIfNotNull(Expression.eq("id",query.getId()));
    db.addIfNotNull(Expression.eq("query_code",query.getQuery_code()));
    db.addIfNotNull(Expression.eq("ds_idVer",query.getDs_idVer()));
    db.addIfNotNull(Expression.eq("query_type",query.getQuery_type()));
    db.addIfNotNull(Expression.eq("query_prefix",query.getQuery_prefix()));
    db.addIfNotNull(Expression.eq("sql_text",query.getSql_text()));
    db.addIfNotNull(Expression.eq("request_url",query.getRequest_url()));
    db.addIfNotNull(Expression.eq("version",query.getVersion()));
    db.addIfNotNull(Expression.eq("createTime",query.getCreateTime()));
    db.addIfNotNull(Expression.eq("creator",query.getCreator()));
    db.addIfNotNull(Expression.eq("creatorVer",query.getCreatorVer()));
    db.addIfNotNull(Expression.eq("modiTime",query.getModiTime()));
    db.addIfNotNull(Expression.eq("modiUser",query.getModiUser()));
    db.addIfNotNull(Expression.eq("modiUserVer",query.getModiUserVer()));
    db.addIfNotNull(Expression.eq("orgId",query.getOrgId()));
    db.addIfNotNull(Expression.eq("orgIdVer",query.getOrgIdVer()));
    db.addIfNotNull(Expression.eq("corpId",query.getCorpId()));
    db.addIfNotNull(Expression.eq("corpIdVer",query.getCorpIdVer()));
    db.addIfNotNull(Expression.eq("tenantId",query.getTenantId()));
    db.addIfNotNull(Expression.eq("tenantIdVer",query.getTenantIdVer()));
    db.addIfNotNull(Expression.eq("isNew",query.getIsNew()));
    db.addIfNotNull(Expression.eq("flowRoleId",query.getFlowRoleId()));
    db.addIfNotNull(Expression.eq("flowRoleIdVer",query.getFlowRoleIdVer()));
    db.addIfNotNull(Expression.eq("flowStatus",query.getFlowStatus()));

          // A non-null version additionally calls setQueryHistory; no other criterion does.
          if(query.getVersion() != null){
            db.setQueryHistory();
          }
	}

	@Override
	public List<Map> queryByRequest_urls(String... request_url) {
		DBHelper<Query> dbHelper = getDbHelper();
		// Returns Maps for any row whose request_url is among the varargs.
		dbHelper.add(Expression.in("request_url", request_url));
		return dbHelper.listMap();
	}

	@Override
	public List<Map> queryByDsId(String... ds_id) {
		DBHelper<Query> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("ds_id", ds_id));
		return dbHelper.listMap();
	}

	@Override
	public void deleteByDsId(String... ds_id) {
		DBHelper<Query> dbHelper = getDbHelper();
		// Removes every row whose ds_id is in the array, with no further condition.
		dbHelper.add(Expression.in("ds_id", ds_id));
		dbHelper.delete();
	}

	/**
	 * 根据request_url 集合获取QUERY
	 */
	@Override
	public List<Query> queryByQueryUrls(List<String> batchQueryUrl) {
		DBHelper<Query> dbHelper = getDbHelper();
		// The List is copied into a String array of the same size for the IN condition. A null
		// list throws NullPointerException here. Unlike queryByRequest_urls, this method returns
		// entities through list.
		dbHelper.add(Expression.in("request_url",batchQueryUrl.toArray(new String[batchQueryUrl.size()])));
		return dbHelper.list();
	}
}
