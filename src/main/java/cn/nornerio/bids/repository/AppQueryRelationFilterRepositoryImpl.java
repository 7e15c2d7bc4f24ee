/*
 * Repository for AppQueryRelationFilter rows, built on the DBHelper query builder supplied by
 * BaseRepositoryImpl. Each method takes a fresh helper from getDbHelper, adds criteria and then
 * runs one terminal call: list, listMap, listPage, listPageMap, update or delete. The four
 * by-params queries share addExpressions, so a criterion added there changes all of them at once.
 * The by-id and by-relation methods bypass it and filter on a single IN expression.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.AppQueryRelationFilter;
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
public class AppQueryRelationFilterRepositoryImpl extends BaseRepositoryImpl<AppQueryRelationFilter>
		implements AppQueryRelationFilterRepository {

	/**
	 * Matches rows whose id is in the given array and returns them as column maps rather than
	 * entities.
	 */
	@Override
	public List<Map> queryMapByIds(String... ids) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("id", ids));
		return dbHelper.listMap();
	}

	@Override
	public List<AppQueryRelationFilter> queryByParams(AppQueryRelationFilter appQueryRelationFilter) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelationFilter);
		return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(AppQueryRelationFilter appQueryRelationFilter) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelationFilter);
		return dbHelper.listMap();
	}

	@Override
	public List<AppQueryRelationFilter> queryPageByParams(AppQueryRelationFilter appQueryRelationFilter) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelationFilter);
		return dbHelper.listPage();
	}

	@Override
	public List<Map> queryPageMapByParams(AppQueryRelationFilter appQueryRelationFilter) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		addExpressions(dbHelper, appQueryRelationFilter);
		return dbHelper.listPageMap();
	}

	/**
	 * A missing or empty id raises BaseRunTimeException before any column is set, so the update
	 * never runs without its id condition.
	 */
	@Override
	public void updateByParam(AppQueryRelationFilter updateParam) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		String id = updateParam.getId();
		if (StringUtil.isEmpty(id)) {
			throw new BaseRunTimeException("id not found!!!");
		}
		// The bean is flattened into a property-name map. Every key except id becomes an update
		// column, so id appears only in the equality condition added below.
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
	 * Turns each listed property of the filter bean into an equality criterion on the column of
	 * the same name through addIfNotNull. A null bean is replaced by an empty instance, so calling
	 * without a filter still reaches the query instead of failing on the getters.
	 */
	private void addExpressions(DBHelper db, AppQueryRelationFilter appQueryRelationFilter) {
		if (appQueryRelationFilter == null) {
			appQueryRelationFilter = new AppQueryRelationFilter();
		}
		db.addIfNotNull(Expression.eq("id", appQueryRelationFilter.getId()));

		db.addIfNotNull(Expression.eq("relation_id", appQueryRelationFilter.getRelation_id()));

		db.addIfNotNull(Expression.eq("relation_idVer", appQueryRelationFilter.getRelation_idVer()));

		db.addIfNotNull(Expression.eq("table_name", appQueryRelationFilter.getTable_name()));

		db.addIfNotNull(Expression.eq("column_name", appQueryRelationFilter.getColumn_name()));
		db.addIfNotNull(Expression.eq("version", appQueryRelationFilter.getVersion()));
		db.addIfNotNull(Expression.eq("createTime", appQueryRelationFilter.getCreateTime()));
		db.addIfNotNull(Expression.eq("creator", appQueryRelationFilter.getCreator()));
		db.addIfNotNull(Expression.eq("creatorVer", appQueryRelationFilter.getCreatorVer()));
		db.addIfNotNull(Expression.eq("modiTime", appQueryRelationFilter.getModiTime()));
		db.addIfNotNull(Expression.eq("modiUser", appQueryRelationFilter.getModiUser()));
		db.addIfNotNull(Expression.eq("modiUserVer", appQueryRelationFilter.getModiUserVer()));
		db.addIfNotNull(Expression.eq("orgId", appQueryRelationFilter.getOrgId()));
		db.addIfNotNull(Expression.eq("orgIdVer", appQueryRelationFilter.getOrgIdVer()));
		db.addIfNotNull(Expression.eq("corpId", appQueryRelationFilter.getCorpId()));
		db.addIfNotNull(Expression.eq("corpIdVer", appQueryRelationFilter.getCorpIdVer()));
		db.addIfNotNull(Expression.eq("tenantId", appQueryRelationFilter.getTenantId()));
		db.addIfNotNull(Expression.eq("tenantIdVer", appQueryRelationFilter.getTenantIdVer()));
		db.addIfNotNull(Expression.eq("isNew", appQueryRelationFilter.getIsNew()));

		db.addIfNotNull(Expression.eq("flowRoleId", appQueryRelationFilter.getFlowRoleId()));
		db.addIfNotNull(Expression.eq("flowRoleIdVer", appQueryRelationFilter.getFlowRoleIdVer()));
		db.addIfNotNull(Expression.eq("flowStatus", appQueryRelationFilter.getFlowStatus()));

		// A non-null version also calls setQueryHistory in addition to the version equality
		// criterion; when version is null this step is skipped.
		if (appQueryRelationFilter.getVersion() != null) {
			db.setQueryHistory();
		}
	}

	@Override
	public List<Map> queryByRelationId(String... relation_id) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("relation_id", relation_id));
		return dbHelper.listMap();
	}

	/**
	 * Removes every row whose relation_id is in the array, clearing the filters of one or more
	 * relations in a single call.
	 */
	@Override
	public void deleteByRelationId(String... relation_id) {
		DBHelper<AppQueryRelationFilter> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("relation_id", relation_id));
		dbHelper.delete();
	}

}
