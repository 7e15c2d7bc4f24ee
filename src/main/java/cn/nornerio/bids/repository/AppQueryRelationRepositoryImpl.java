/*
 * Repository for AppQueryRelation rows, which link an app_id to a query_id. Every method obtains
 * its own DBHelper from getDbHelper, adds criteria and ends with one terminal call. queryMapByIds
 * uses a single IN on id. The four by-params variants differ only in that terminal call (entities
 * or maps, plain or paged) and share addExpressions for their criteria. updateByParam rewrites a
 * row selected by id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.AppQueryRelation;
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
public class AppQueryRelationRepositoryImpl extends BaseRepositoryImpl<AppQueryRelation>
		implements AppQueryRelationRepository {

	/**
	 * Returns the rows whose id is in the array as column maps.
	 */
	@Override
	public List<Map> queryMapByIds(String... ids) {
		DBHelper<AppQueryRelation> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("id", ids));
		return dbHelper.listMap();
	}

	@Override
	public List<AppQueryRelation> queryByParams(AppQueryRelation appQueryRelation) {
		DBHelper<AppQueryRelation> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelation);
		return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(AppQueryRelation appQueryRelation) {
		DBHelper<AppQueryRelation> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelation);
		return dbHelper.listMap();
	}

	@Override
	public List<AppQueryRelation> queryPageByParams(AppQueryRelation appQueryRelation) {
		DBHelper<AppQueryRelation> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelation);
		return dbHelper.listPage();
	}

	@Override
	public List<Map> queryPageMapByParams(AppQueryRelation appQueryRelation) {
		DBHelper<AppQueryRelation> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelation);
		return dbHelper.listPageMap();
	}

	/**
	 * Throws BaseRunTimeException when id is null or empty, so no update is issued without an id
	 * restriction.
	 */
	@Override
	public void updateByParam(AppQueryRelation updateParam) {
		DBHelper<AppQueryRelation> dbHelper = getDbHelper();
		String id = updateParam.getId();
		if (StringUtil.isEmpty(id)) {
			throw new BaseRunTimeException("id not found!!!");
		}
		// All copied bean properties except id are set as update columns; id is excluded so it
		// serves only as the key in the condition.
		Map beanMap = new HashMap();
		BeanUtil.copyPropertiesToMap(beanMap, updateParam);
		Set<Map.Entry> entrySet = beanMap.entrySet();
		for (Map.Entry entry : entrySet) {
			String key = (String) entry.getKey();
			if (!"id".equals(key)) {
				dbHelper.setUpdateColumn(key, entry.getValue());
			}
		}
		dbHelper.add(Expression.eq("id", id));
		dbHelper.update();
	}

	/**
	 * Adds an equality criterion for each listed property, including app_id and query_id, using
	 * addIfNotNull. A null argument becomes an empty AppQueryRelation so the getters can be called
	 * and the query still runs.
	 */
	private void addExpressions(DBHelper db, AppQueryRelation appQueryRelation) {
		if (appQueryRelation == null) {
			appQueryRelation = new AppQueryRelation();
		}
		db.addIfNotNull(Expression.eq("app_id", appQueryRelation.getApp_id()));
		db.addIfNotNull(Expression.eq("id", appQueryRelation.getId()));
		db.addIfNotNull(Expression.eq("app_idVer", appQueryRelation.getApp_idVer()));
		db.addIfNotNull(Expression.eq("query_id", appQueryRelation.getQuery_id()));
		db.addIfNotNull(Expression.eq("query_idVer", appQueryRelation.getQuery_idVer()));
		db.addIfNotNull(Expression.eq("version", appQueryRelation.getVersion()));
		db.addIfNotNull(Expression.eq("createTime", appQueryRelation.getCreateTime()));
		db.addIfNotNull(Expression.eq("creator", appQueryRelation.getCreator()));
		db.addIfNotNull(Expression.eq("creatorVer", appQueryRelation.getCreatorVer()));
		db.addIfNotNull(Expression.eq("modiTime", appQueryRelation.getModiTime()));
		db.addIfNotNull(Expression.eq("modiUser", appQueryRelation.getModiUser()));
		db.addIfNotNull(Expression.eq("modiUserVer", appQueryRelation.getModiUserVer()));
		db.addIfNotNull(Expression.eq("orgId", appQueryRelation.getOrgId()));
		db.addIfNotNull(Expression.eq("orgIdVer", appQueryRelation.getOrgIdVer()));
		db.addIfNotNull(Expression.eq("corpId", appQueryRelation.getCorpId()));
		db.addIfNotNull(Expression.eq("corpIdVer", appQueryRelation.getCorpIdVer()));
		db.addIfNotNull(Expression.eq("tenantId", appQueryRelation.getTenantId()));
		db.addIfNotNull(Expression.eq("tenantIdVer", appQueryRelation.getTenantIdVer()));
		db.addIfNotNull(Expression.eq("isNew", appQueryRelation.getIsNew()));
		db.addIfNotNull(Expression.eq("flowRoleId", appQueryRelation.getFlowRoleId()));
		db.addIfNotNull(Expression.eq("flowRoleIdVer", appQueryRelation.getFlowRoleIdVer()));
		db.addIfNotNull(Expression.eq("flowStatus", appQueryRelation.getFlowStatus()));
		// Supplying a version both filters on it and calls setQueryHistory; without a version the
		// helper is left in its default mode.
		if (appQueryRelation.getVersion() != null) {
			db.setQueryHistory();
		}
	}

}
