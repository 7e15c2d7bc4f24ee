/*
 * Implements DataServerInterfaceRepository on top of the DBHelper query builder from
 * BaseRepositoryImpl. Each parameter query gets a helper from getDbHelper and lets addExpressions
 * add equality filters for the example record's listed properties, sorted newest createTime first.
 * It then asks the helper for entities, maps, or a page of either. updateByParam instead copies
 * the record's properties into a map and updates those columns on the row whose id matches.
 */
package cn.nornerio.fapi.repository;

import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.common.db.expression.Order;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.fapi.entity.DataServerInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class DataServerInterfaceRepositoryImpl extends BaseRepositoryImpl<DataServerInterface> implements DataServerInterfaceRepository {

	@Override
	public List<Map> queryMapByIds(String... ids) {
		DBHelper<DataServerInterface> dbHelper = getDbHelper();
		// The id array becomes an IN filter; unlike the parameter queries, no ordering is added
		// here.
		dbHelper.add(Expression.in("id", ids));
		return dbHelper.listMap();
	}
	
	@Override
	public List<DataServerInterface> queryByParams(DataServerInterface dataServerInterface) {
		DBHelper<DataServerInterface> dbHelper = getDbHelper();
		// A null example is allowed, because addExpressions substitutes a new record and filters
		// on whatever that record already has set.
		addExpressions(dbHelper,dataServerInterface);
		return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(DataServerInterface dataServerInterface) {
		DBHelper<DataServerInterface> dbHelper = getDbHelper();
		addExpressions(dbHelper,dataServerInterface);
		return dbHelper.listMap();
	}

	@Override
	public List<DataServerInterface> queryPageByParams(DataServerInterface dataServerInterface) {
		DBHelper<DataServerInterface> dbHelper = getDbHelper();
		addExpressions(dbHelper,dataServerInterface);
		return dbHelper.listPage();
	}

	@Override
	public List<Map> queryPageMapByParams(DataServerInterface dataServerInterface) {
		DBHelper<DataServerInterface> dbHelper = getDbHelper();
		addExpressions(dbHelper,dataServerInterface);
		return dbHelper.listPageMap();
	}
	
	@Override
	public void updateByParam(DataServerInterface updateParam) {
		DBHelper<DataServerInterface> dbHelper = getDbHelper();
		String id = updateParam.getId();
		// An empty or missing id throws BaseRunTimeException before any update column is set.
		if (StringUtil.isEmpty(id)) {
			throw new BaseRunTimeException("id not found!!!");
		}
		Map beanMap = new HashMap();
		// Update columns come from whatever properties BeanUtil copies into the map, not from a
		// fixed list.
		BeanUtil.copyPropertiesToMap(beanMap, updateParam);
		Set<Map.Entry> entrySet = beanMap.entrySet();
		for (Map.Entry entry : entrySet) {
			String key = (String) entry.getKey();
			// id is skipped as an update column because it serves as the row filter added after
			// the loop.
			if (!"id".equals(key)) {
				dbHelper.setUpdateColumn(key, entry.getValue());
			}
		}
		// For example, an updateParam with id abc and requestType POST sets requestType, plus the
		// other copied columns, on row abc only.
		dbHelper.add(Expression.eq("id", id));
		dbHelper.update();
	}
	
	private void addExpressions(DBHelper db, DataServerInterface dataServerInterface) {
    // A null example is replaced by a new record so the getter calls below have an object to run
    // on.
    if (dataServerInterface == null) {
        dataServerInterface = new DataServerInterface();
    }
		// Every filter here is an equality test passed to addIfNotNull. sqlText, allowNoLogin,
		// requestProtocolCode and requestTypeCode are not among them, so those properties never
		// narrow a query.
		db.addIfNotNull(Expression.eq("id", dataServerInterface.getId()));
		db.addIfNotNull(Expression.eq("requestType", dataServerInterface.getRequestType()));
		db.addIfNotNull(Expression.eq("returnExample", dataServerInterface.getReturnExample()));
		db.addIfNotNull(Expression.eq("requestAddress", dataServerInterface.getRequestAddress()));
		db.addIfNotNull(Expression.eq("apiExplain", dataServerInterface.getApiExplain()));
		db.addIfNotNull(Expression.eq("groupId", dataServerInterface.getGroupId()));
		db.addIfNotNull(Expression.eq("groupIdVer", dataServerInterface.getGroupIdVer()));
		db.addIfNotNull(Expression.eq("requestProtocol", dataServerInterface.getRequestProtocol()));
		db.addIfNotNull(Expression.eq("code", dataServerInterface.getCode()));
		db.addIfNotNull(Expression.eq("groupCode", dataServerInterface.getGroupCode()));
		db.addIfNotNull(Expression.eq("version", dataServerInterface.getVersion()));
		db.addIfNotNull(Expression.eq("createTime", dataServerInterface.getCreateTime()));
		db.addIfNotNull(Expression.eq("creator", dataServerInterface.getCreator()));
		db.addIfNotNull(Expression.eq("creatorVer", dataServerInterface.getCreatorVer()));
		db.addIfNotNull(Expression.eq("modiTime", dataServerInterface.getModiTime()));
		db.addIfNotNull(Expression.eq("modiUser", dataServerInterface.getModiUser()));
		db.addIfNotNull(Expression.eq("modiUserVer", dataServerInterface.getModiUserVer()));
		db.addIfNotNull(Expression.eq("orgId", dataServerInterface.getOrgId()));
		db.addIfNotNull(Expression.eq("orgIdVer", dataServerInterface.getOrgIdVer()));
		db.addIfNotNull(Expression.eq("corpId", dataServerInterface.getCorpId()));
		db.addIfNotNull(Expression.eq("corpIdVer", dataServerInterface.getCorpIdVer()));
		db.addIfNotNull(Expression.eq("tenantId", dataServerInterface.getTenantId()));
		db.addIfNotNull(Expression.eq("tenantIdVer", dataServerInterface.getTenantIdVer()));
		db.addIfNotNull(Expression.eq("isNew", dataServerInterface.getIsNew()));
		db.addIfNotNull(Expression.eq("flowRoleId", dataServerInterface.getFlowRoleId()));
		db.addIfNotNull(Expression.eq("flowRoleIdVer", dataServerInterface.getFlowRoleIdVer()));
		db.addIfNotNull(Expression.eq("flowStatus", dataServerInterface.getFlowStatus()));
		// A non-null version puts the helper into history query mode, in addition to the version
		// equality filter added above.
		if (dataServerInterface.getVersion() != null) {
		  db.setQueryHistory();
		}
		// All four parameter queries return rows ordered by createTime descending, newest first.
		db.addOrder(Order.desc("createTime"));
	}
}
