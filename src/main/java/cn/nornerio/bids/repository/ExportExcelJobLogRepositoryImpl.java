/*
 * Reads and updates export job log rows. Most methods build criteria on a DBHelper from
 * getDbHelper. queryNewestByAppCode and queryNeedClearJobFile instead run handwritten SQL through
 * a SqlHelper and return maps. addExpressions supplies the filter shared by the four criteria
 * queries. updateByParam writes every non-id property of a bean to the row with that id, and
 * setIsNewToZero resets one column across several ids in a single update.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.common.db.expression.Order;
import cn.nornerio.core.common.db.helper.SqlHelper;
import cn.nornerio.core.common.db.helper.sqltype.GENERALSQL;
import cn.nornerio.core.repository.BaseRepositoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class ExportExcelJobLogRepositoryImpl extends BaseRepositoryImpl<ExportExcelJobLog> implements ExportExcelJobLogRepository {

	@Override
	public List<Map> queryMapByIds(String... ids) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("id", ids));
		return dbHelper.listMap();
	}

	@Override
	public List<ExportExcelJobLog> queryByParams(ExportExcelJobLog exportExcelJobLog) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		this.addExpressions(dbHelper, exportExcelJobLog);
		return dbHelper.list();
	}

	@Override
	public List<Map> queryMapByParams(ExportExcelJobLog exportExcelJobLog) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		this.addExpressions(dbHelper, exportExcelJobLog);
		return dbHelper.listMap();
	}

	@Override
	public List<ExportExcelJobLog> queryPageByParams(ExportExcelJobLog exportExcelJobLog) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		this.addExpressions(dbHelper, exportExcelJobLog);
		return dbHelper.listPage();
	}

	@Override
	public List<Map> queryPageMapByParams(ExportExcelJobLog exportExcelJobLog) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		this.addExpressions(dbHelper, exportExcelJobLog);
		return dbHelper.listPageMap();
	}

	/**
	 * Unlike setIsNewToZero, this checks the id first: an empty id throws BaseRunTimeException.
	 * The loop then turns every property but id into an update column, and the eq id condition
	 * keys the update.
	 */
	@Override
	public void updateByParam(ExportExcelJobLog updateParam) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		String id = updateParam.getId();
		if (StringUtil.isEmpty(id)) {
			throw new BaseRunTimeException("id not found!!!");
		}
		Map beanMap = new HashMap();
		BeanUtil.copyPropertiesToMap(beanMap, updateParam);
		Set<Map.Entry> entrySet = beanMap.entrySet();
		for (Map.Entry entry : entrySet) {
			String key = (String) entry.getKey();
			if ((!"id".equals(key))) {
				dbHelper.setUpdateColumn(key, entry.getValue());
			}
		}
		dbHelper.add(Expression.eq("id", id));
		dbHelper.update();
	}

	/**
	 * A null probe becomes an empty ExportExcelJobLog. Each field is then offered to addIfNotNull
	 * as an equality criterion on its literal column name, and a non-null version also calls
	 * setQueryHistory.
	 */
	private void addExpressions(DBHelper db, ExportExcelJobLog exportExcelJobLog) {
		if (exportExcelJobLog == null) {
			exportExcelJobLog = new ExportExcelJobLog();
		}
		db.addIfNotNull(Expression.eq("jobId", exportExcelJobLog.getJobId()));
		db.addIfNotNull(Expression.eq("id", exportExcelJobLog.getId()));
		db.addIfNotNull(Expression.eq("fileName", exportExcelJobLog.getFileName()));
		db.addIfNotNull(Expression.eq("status", exportExcelJobLog.getStatus()));
		db.addIfNotNull(Expression.eq("version", exportExcelJobLog.getVersion()));
		db.addIfNotNull(Expression.eq("createTime", exportExcelJobLog.getCreateTime()));
		db.addIfNotNull(Expression.eq("creator", exportExcelJobLog.getCreator()));
		db.addIfNotNull(Expression.eq("creatorVer", exportExcelJobLog.getCreatorVer()));
		db.addIfNotNull(Expression.eq("modiTime", exportExcelJobLog.getModiTime()));
		db.addIfNotNull(Expression.eq("modiUser", exportExcelJobLog.getModiUser()));
		db.addIfNotNull(Expression.eq("modiUserVer", exportExcelJobLog.getModiUserVer()));
		db.addIfNotNull(Expression.eq("orgId", exportExcelJobLog.getOrgId()));
		db.addIfNotNull(Expression.eq("orgIdVer", exportExcelJobLog.getOrgIdVer()));
		db.addIfNotNull(Expression.eq("corpId", exportExcelJobLog.getCorpId()));
		db.addIfNotNull(Expression.eq("corpIdVer", exportExcelJobLog.getCorpIdVer()));
		db.addIfNotNull(Expression.eq("tenantId", exportExcelJobLog.getTenantId()));
		db.addIfNotNull(Expression.eq("tenantIdVer", exportExcelJobLog.getTenantIdVer()));
		db.addIfNotNull(Expression.eq("isNew", exportExcelJobLog.getIsNew()));
		db.addIfNotNull(Expression.eq("flowRoleId", exportExcelJobLog.getFlowRoleId()));
		db.addIfNotNull(Expression.eq("flowRoleIdVer", exportExcelJobLog.getFlowRoleIdVer()));
		db.addIfNotNull(Expression.eq("flowStatus", exportExcelJobLog.getFlowStatus()));
		if (exportExcelJobLog.getVersion() != null) {
			db.setQueryHistory();
		}
	}

	/**
	 * Adds one in criterion and one update column, so all listed ids are changed by a single
	 * update call. The ids are not checked here, as they are in updateByParam.
	 */
	@Override
	public void setIsNewToZero(String... id) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		dbHelper.add(Expression.in("id", id));
		dbHelper.setUpdateColumn("isNew", 0);
		dbHelper.update();
	}

	/**
	 * The derived table b holds, per jobId, the latest createTime among rows with this appCode.
	 * Joining back on jobId and createTime keeps only that latest row. For example, a job with
	 * rows at times 1, 2 and 3 yields only the row at time 3. Two rows sharing the maximum time
	 * are both returned. The named parameter :appCode appears twice but is bound from one map
	 * entry, and a null appCode matches nothing, since comparing with NULL is never true in SQL.
	 */
	@Override
	public List<Map> queryNewestByAppCode(String appCode) {
		SqlHelper sqlHelper = getSqlHelper();
		Map<String, Object> map = new HashMap<>();
		map.put("appCode", appCode);
		String sql = "select a.* from bids_export_excel_job_log a,(select jobId,max(createTime) as createTime  from bids_export_excel_job_log where appCode = :appCode group by jobId) b where appCode = :appCode and a.jobId = b.jobId and a.createTime = b.createTime";
		sqlHelper.setSql(GENERALSQL.build(sql), map);
		return sqlHelper.listMap();
	}

	/**
	 * A row is selected when at least two rows of the same job are newer and its status is not
	 * 'expire', so each job's two newest rows are never chosen. For example, with times 1, 2, 3
	 * and 4, rows 1 and 2 qualify (three and two newer) while 3 and 4 do not. A null status also
	 * fails the != test. The query takes no parameters, so an empty map is passed.
	 */
	@Override
	public List<Map> queryNeedClearJobFile() {
		SqlHelper sqlHelper = getSqlHelper();
		Map<String, Object> map = new HashMap<>();
		String sql = "select a.* from bids_export_excel_job_log a where 2 <= (select count(*) from bids_export_excel_job_log where jobId = a.jobId and createTime > a.createTime ) and  status != 'expire' order by jobId, createTime  ";
		sqlHelper.setSql(GENERALSQL.build(sql), map);
		return sqlHelper.listMap();
	}

	/**
	 * Filters on jobId, sorts newest first and caps the result with setMaxResult(1), so the first
	 * element, if there is one, is the job's latest row. If several rows share the newest
	 * createTime, which one comes back is not fixed by the sort.
	 */
	@Override
	public List<ExportExcelJobLog> getJobNewestExcel(String jobId) {
		DBHelper<ExportExcelJobLog> dbHelper = getDbHelper();
		dbHelper.add(Expression.eq("jobId", jobId));
		dbHelper.addOrder(Order.desc("createTime"));
		dbHelper.setMaxResult(1);
		return dbHelper.list();
	}

}
