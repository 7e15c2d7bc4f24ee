/*
 * Repository for App rows. Each method builds its query on a fresh DBHelper from getDbHelper. The
 * by-params queries draw their criteria from addExpressions, which covers app_name, app_code,
 * token, status, end_date and the shared audit and tenant columns. queryMapByIds and
 * queryByApp_codes each use one IN criterion. updateByParam changes the row selected by id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.App;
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
public class AppRepositoryImpl extends BaseRepositoryImpl<App> implements AppRepository {

	@Override
	public List<Map> queryMapByIds(String... ids) {
		DBHelper<App> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("id", ids));
		return dbHelper.listMap();
	}

	@Override
	public List<App> queryByParams(App app) {
		DBHelper<App> dbHelper = getDbHelper();
		addExpressions(dbHelper, app);
		return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(App app) {
		DBHelper<App> dbHelper = getDbHelper();
		addExpressions(dbHelper, app);
		return dbHelper.listMap();
	}

	@Override
	public List<App> queryPageByParams(App app) {
		DBHelper<App> dbHelper = getDbHelper();
		addExpressions(dbHelper, app);
		return dbHelper.listPage();
	}

	@Override
	public List<Map> queryPageMapByParams(App app) {
		DBHelper<App> dbHelper = getDbHelper();
		addExpressions(dbHelper, app);
		return dbHelper.listPageMap();
	}

	/**
	 * Fails with BaseRunTimeException on a null or empty id before building the update.
	 */
	@Override
	public void updateByParam(App updateParam) {
		DBHelper<App> dbHelper = getDbHelper();
		String id = updateParam.getId();
		if (StringUtil.isEmpty(id)) {
			throw new BaseRunTimeException("id not found!!!");
		}
		// Each property copied from the bean becomes an update column except id, which is used
		// only in the condition below.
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
	 * A null App is swapped for an empty one so the getters can be called. Each property then goes
	 * through addIfNotNull as an equality criterion on its column.
	 */
	private void addExpressions(DBHelper db, App app) {
		if (app == null) {
			app = new App();
		}
		db.addIfNotNull(Expression.eq("app_name", app.getApp_name()));

		db.addIfNotNull(Expression.eq("id", app.getId()));

		db.addIfNotNull(Expression.eq("app_code", app.getApp_code()));

		db.addIfNotNull(Expression.eq("token", app.getToken()));

		db.addIfNotNull(Expression.eq("status", app.getStatus()));

		db.addIfNotNull(Expression.eq("end_date", app.getEnd_date()));
		db.addIfNotNull(Expression.eq("version", app.getVersion()));
		db.addIfNotNull(Expression.eq("createTime", app.getCreateTime()));
		db.addIfNotNull(Expression.eq("creator", app.getCreator()));
		db.addIfNotNull(Expression.eq("creatorVer", app.getCreatorVer()));
		db.addIfNotNull(Expression.eq("modiTime", app.getModiTime()));
		db.addIfNotNull(Expression.eq("modiUser", app.getModiUser()));
		db.addIfNotNull(Expression.eq("modiUserVer", app.getModiUserVer()));
		db.addIfNotNull(Expression.eq("orgId", app.getOrgId()));
		db.addIfNotNull(Expression.eq("orgIdVer", app.getOrgIdVer()));
		db.addIfNotNull(Expression.eq("corpId", app.getCorpId()));
		db.addIfNotNull(Expression.eq("corpIdVer", app.getCorpIdVer()));
		db.addIfNotNull(Expression.eq("tenantId", app.getTenantId()));
		db.addIfNotNull(Expression.eq("tenantIdVer", app.getTenantIdVer()));
		db.addIfNotNull(Expression.eq("isNew", app.getIsNew()));

		db.addIfNotNull(Expression.eq("flowRoleId", app.getFlowRoleId()));
		db.addIfNotNull(Expression.eq("flowRoleIdVer", app.getFlowRoleIdVer()));
		db.addIfNotNull(Expression.eq("flowStatus", app.getFlowStatus()));

		// A version in the filter additionally calls setQueryHistory, alongside the version
		// equality criterion.
		if (app.getVersion() != null) {
			db.setQueryHistory();
		}
	}

	/**
	 * Matches rows whose app_code is in the array and returns column maps. This lets a caller
	 * resolve several apps by code in one query.
	 */
	@Override
	public List<Map> queryByApp_codes(String... app_code) {
		DBHelper<App> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("app_code", app_code));
		return dbHelper.listMap();
	}

}
