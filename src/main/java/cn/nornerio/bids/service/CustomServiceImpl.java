/*
 * Runs the SQL behind a configured query for an authenticated application, runs ad-hoc SQL against
 * a data source named by code, and exports query results to Excel, CSV or DAT files. Every entry
 * point first resolves the app from app_code and token through authAppClient; the query-based
 * entry points then go through checkAppQueryPower to load the query and require an app-query
 * relation. Named ":param" markers in the stored SQL are rewritten to JDBC placeholders and bound
 * by each parameter's seq, with in-lists expanded to one placeholder per element. Per-call timing
 * and outcome are written to the thread-bound CallLog from CallLogContext. Query results can be
 * cached under "bids#app#prefix#code" keys, which the cache-removal methods delete by Redis key
 * pattern.
 */
package cn.nornerio.bids.service;

import cn.nornerio.base.util.SimpleStopwatch;
import cn.nornerio.base.util.SystemUtil;
import cn.nornerio.bids.cache.AppAuthCache;
import cn.nornerio.bids.cache.CallLogContext;
import cn.nornerio.bids.cache.DataSourceCache;
import cn.nornerio.bids.cache.QueryCache;
import cn.nornerio.bids.dialect.PageHandler;
import cn.nornerio.bids.dialect.PageHandlerFactory;
import cn.nornerio.bids.entity.App;
import cn.nornerio.bids.entity.AppQueryRelation;
import cn.nornerio.bids.entity.CallLog;
import cn.nornerio.bids.entity.Ds;
import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.entity.ExportPackage;
import cn.nornerio.bids.entity.Query;
import cn.nornerio.bids.entity.TaskLog;
import cn.nornerio.bids.enumtype.ExportFileType;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.ExceptionUtil;
import cn.nornerio.common.util.JsonUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.cache.CacheManager;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.core.common.db.ddl.DbType;
import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.core.web.PageInfo;
import cn.nornerio.core.web.WebUtils;
import cn.nornerio.metadata.util.MetadataExcelUtil;

import com.alibaba.druid.pool.DruidDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.sql.DataSource;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.jboss.logging.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Holds no per-call state of its own: the fields are injected services and a static logger, so
 * call-specific data lives in local variables and in the CallLog taken from CallLogContext.
 */
@Service
public class CustomServiceImpl extends BaseServiceImpl implements
		CustomService {

	@Autowired
	private QueryService queryService;

	@Autowired
	private DsService dsService;

	@Autowired
	private AppService appService;

	@Autowired
	private QueryParamService queryParamService;

	@Autowired
	private AppQueryRelationService appQueryRelationService;

	@Autowired
	private TaskLogService taskLogService;

	@Autowired
	private ExportPackageService exportPackageService;

	@Autowired
	private ExportExcelJobLogService exportExcelJobLogService;

	private static final Logger log = Logger
			.getLogger(CustomServiceImpl.class);

	/**
	 * Delegates with allowCache set to true, so the query's own enableCache flag alone decides
	 * whether the cache is used.
	 */
	@Override
	public List<Map> dynamicExecuteSql(String group, String method,
			Map<String, Object> paramMap) throws SQLException {

		return this.dynamicExecuteSql(group, method, paramMap, true);
	}

	/**
	 * Returns cached rows when caching is enabled and a cache entry exists; otherwise it borrows a
	 * pooled connection, binds parameters, runs the query and caches any non-empty result. Each
	 * stage's duration goes into the CallLog, and the finally block closes the result set,
	 * statement and connection in that order, ignoring close failures.
	 */
	@Override
	public List<Map> dynamicExecuteSql(String group, String method,
			Map<String, Object> paramMap, boolean allowCache) throws SQLException {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection dbConnection = null;

		try {

			CallLog callLog = CallLogContext.get();
			// Call_result is set to success up front; an exception thrown later leaves this value
			// for whatever handles the CallLog afterwards.
			callLog.setCall_result("1"); // 默认调用成功
			callLog.setApiPrefix(group + "/" + method);
			callLog.setServerIp(SystemUtil.getLocalIP());

			// 参数校验
			// 统计各阶段耗时
			SimpleStopwatch simpleStopwatch = new SimpleStopwatch();
			simpleStopwatch.start();
			// Throws if the app credentials are missing or the app has no relation to this query,
			// so nothing after this point runs for an unauthorized caller.
			Query queryData = checkAppQueryPower(group, method, paramMap);
			callLog.setCheckAppQueryTime((int) simpleStopwatch.stopAndGetTime());
			callLog.setLog_sql(queryData.getSql_text());

			simpleStopwatch.start();
			List<Map> queryParams = queryParamService.queryByQueryId(queryData
					.getId()); // 查询参数

			// Sorting by parameter name makes the cache key built from this map the same whatever
			// order the caller's map iterates in.
			Map treeMap = new TreeMap(); // 这里必须使用有序Map
			for (Map queryParam : queryParams) {
				String param_name = MapUtils
						.getString(queryParam, "param_name");
				// 处理in条件
				if ("in".equals(MapUtils.getString(queryParam, "conditionType"))) {
					// An in-parameter must be a non-empty List; for a three-element list the
					// marker ":ids" becomes "?,?,?", matching the three setObject calls in the
					// binding loop below.
					List inParams = (List) paramMap.get(param_name);
					StringBuffer stringBuffer = new StringBuffer();
					if (inParams == null || inParams.size() == 0) {
						throw new BaseRunTimeException("bids.in.condition.is.null");
					}
					for (Object inParam : inParams) { // 这里不能用getString
						stringBuffer.append("?").append(",");
					}
					stringBuffer.deleteCharAt(stringBuffer.length() - 1);
					// replaceAll treats ":" + param_name as a regular expression and replaces
					// every occurrence of it in the SQL.
					queryData.setSql_text(queryData.getSql_text().replaceAll(
							":" + param_name, stringBuffer.toString()));
				} else {
					queryData.setSql_text(queryData.getSql_text().replaceAll(
							":" + param_name, "?"));
				}
				// Values are recorded before the null check further down, so a null value can
				// enter the cache key before the binding loop rejects it.
				treeMap.put(param_name, paramMap.get(param_name));
			}
			callLog.setParseQueryParamsTime((int) simpleStopwatch
					.stopAndGetTime());

			// Caching needs both the caller's allowCache and the query's enableCache equal to 1; a
			// null enableCache counts as disabled.
			boolean enableCache = allowCache && queryData.getEnableCache() != null
					&& queryData.getEnableCache() == 1;
			callLog.setEnableCache(enableCache ? "Y" : "N");

			// 先从缓存中读取;key由sql_text和参数组成
			if (enableCache) {
				log.debug(queryData.getRequest_url() + "启用缓存....");
				String keyPrefix = getCachePrefix(
						MapUtils.getString(paramMap, "app_code"), queryData);
				// The key embeds the already rewritten SQL, so the same query with the same sorted
				// parameter values always maps to the same entry.
				String cacheKey = getCacheCode(queryData, treeMap);
				List<Map> cacheResult = (List<Map>) CacheManager.get(
						keyPrefix, cacheKey);
				if (cacheResult != null) {
					callLog.setInCache("Y");
					log.debug(queryData.getRequest_url() + "从缓存中读取.....");

					return cacheResult;
				}
			}

			simpleStopwatch.start();
			String ds_id = queryData.getDs_id();
			Ds ds = dsService.findOne(ds_id);
			// Data sources come from DataSourceCache keyed by the Ds record, so repeated calls
			// reuse one pool instead of opening raw connections.
			DataSource dataSource = DataSourceCache.DS_CACHE
					.getDataSource(ds);
			callLog.setDataSourceTime((int) simpleStopwatch.stopAndGetTime());

			Date connStartTime = new Date();
			callLog.setGetConnStartTime(connStartTime);
			dbConnection = dataSource.getConnection();
			Date connEndTime = new Date();
			callLog.setGetConnEndTime(connEndTime);
			callLog.setConnectionTime((int) (connEndTime.getTime() - connStartTime
					.getTime()));

			simpleStopwatch.start();
			preparedStatement = dbConnection.prepareStatement(queryData
					.getSql_text());

			Map queryKV = new HashMap();

			// 为预编译sql设置参数
			int extCount = 0; // 因为in条件使用了内部循环，所以额外计数
			for (Map queryParam : queryParams) {
				String paramName = MapUtils.getString(queryParam, "param_name");
				String condition = MapUtils.getString(queryParam,
						"conditionType");
				// Any missing or null parameter value stops the call with an error naming that
				// parameter, before the query runs.
				if (paramMap.get(paramName) == null) {
					throw new BaseRunTimeException("bids.sql.param.noAllow.null",
							new String[] { paramName });
				} else {
					queryKV.put(paramName, paramMap.get(paramName));
				}
				if ("in".equals(condition)) {
					List inParams = (List) paramMap.get(paramName);
					if (inParams == null || inParams.size() == 0) {
						throw new BaseRunTimeException("bids.in.condition.is.null");
					}
					for (Object inParam : inParams) {
						preparedStatement.setObject(
								MapUtils.getInteger(queryParam, "seq") + extCount,
								inParam);
						extCount++;
					}
					// After a list of n elements extCount has grown by n, but only n-1 extra
					// positions were used, hence the decrement. With "a" at seq 1 holding [x,y,z]
					// and "b" at seq 2: x,y,z go to positions 1,2,3, extCount ends at 2, and "b"
					// binds at 2+2=4.
					extCount--;
					continue;
				} else {
					preparedStatement.setObject(
							MapUtils.getInteger(queryParam, "seq") + extCount,
							paramMap.get(paramName));
				}
			}
			callLog.setParams(JsonUtil.toJson(queryKV));
			callLog.setPrepareStatementTime((int) simpleStopwatch
					.stopAndGetTime());

			// execute select SQL statement

			Date begin_date = new Date();
			callLog.setBegin_date(begin_date);
			resultSet = preparedStatement.executeQuery();
			Date end_date = new Date();
			callLog.setEnd_date(end_date);
			callLog.setExecuteTime((int) (end_date.getTime() - begin_date
					.getTime()));

			simpleStopwatch.start();
			List<Map> resultSetToListMap = BidsUtils
					.resultSetToListMap(resultSet);
			// The row count logged is the size of the converted list, read after the result set
			// has been fully consumed.
			callLog.setQueryLine(resultSetToListMap.size());
			callLog.setResultSetTime((int) simpleStopwatch.stopAndGetTime());

			// 再放入一份缓存
			if (enableCache && CollectionUtils.isNotEmpty(resultSetToListMap)) {
				String keyPrefix = getCachePrefix(
						MapUtils.getString(paramMap, "app_code"), queryData);
				String cacheKey = getCacheCode(queryData, treeMap);
				// With no cacheTime the entry is stored with CacheManager's default expiry;
				// otherwise cacheTime is passed as the entry's lifetime.
				if (queryData.getCacheTime() == null) {
					CacheManager.put(keyPrefix, cacheKey,
							resultSetToListMap);
				} else {
					CacheManager.put(keyPrefix, cacheKey,
							resultSetToListMap,
							queryData.getCacheTime());
				}
			}

			return resultSetToListMap;
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {

				}
			}

			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (SQLException e) {

				}
			}

			if (dbConnection != null) {
				try {
					dbConnection.close();
				} catch (SQLException e) {

				}
			}
		}

	}

	/**
	 * Applies the same seq-plus-offset binding as dynamicExecuteSql and returns the total number
	 * of placeholders bound, so a paging handler can place its own parameters after them.
	 */
	private static int setPreparedStatementByQueryParams(
			PreparedStatement preparedStatement, Map paramMap,
			List<Map> queryParams) throws SQLException {
		int extCount = 0;
		for (Map queryParam : queryParams) {
			String paramName = MapUtils.getString(queryParam, "param_name");
			String condition = MapUtils.getString(queryParam, "conditionType");
			if (paramMap.get(paramName) == null) {
				throw new BaseRunTimeException("bids.sql.param.noAllow.null", new String[] { paramName });
			}
			if ("in".equals(condition)) {
				List inParams = (List) paramMap.get(paramName);
				if (inParams == null || inParams.size() == 0) {
					throw new BaseRunTimeException("bids.in.condition.is.null");
				}
				for (Object inParam : inParams) {
					preparedStatement.setObject(
							MapUtils.getInteger(queryParam, "seq") + extCount,
							inParam);
					extCount++;
				}
				extCount--;
				continue;
			} else {
				preparedStatement.setObject(
						MapUtils.getInteger(queryParam, "seq") + extCount,
						paramMap.get(paramName));
			}
		}

		// 返回已绑定的参数个数
		return queryParams.size() + extCount;
	}

	/**
	 * Runs caller-supplied SQL with ":name" markers on the single data source whose ds_code
	 * matches datasource_code, optionally paged; only app credentials are checked, not any query
	 * relation.
	 */
	@Override
	public List<Map> executeRawQuery(Map<String, Object> paramMap)
			throws SQLException {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection dbConnection = null;

		try {
			authAppClient(paramMap);

			Map pageInfo = MapUtils.getMap(paramMap, "page");
			// Paging switches on only when the "page" map carries both an integer "size" and "no";
			// otherwise the SQL runs unpaged.
			boolean enablePage = pageInfo != null
					&& MapUtils.getInteger(pageInfo, "size") != null
					&& MapUtils.getInteger(pageInfo, "no") != null;

			// 入参
			String dataSourceCode = MapUtils.getString(paramMap,
					"datasource_code");
			String sql = MapUtils.getString(paramMap, "sql");
			List<Map> params = MapUtils.getObject(paramMap, "params") == null ? new ArrayList<>()
					: (List<Map>) MapUtils.getObject(paramMap, "params");

			Ds ds = new Ds();
			ds.setDs_code(dataSourceCode);
			List<Ds> dsList = dsService.queryByParams(ds);
			// Zero matches and more than one match are both rejected, so the data source code must
			// be unique.
			if (CollectionUtils.isEmpty(dsList) || dsList.size() > 1) {
				throw new BaseRunTimeException("该数据源编码没找到或者找到多个数据源");
			}
			// Must run before paging so the page handler and the binding loop both see "?"
			// placeholders and params in their bind order.
			sql = sortParams(sql, params);
			ds = dsList.get(0);

			DruidDataSource dataSource = DataSourceCache.DS_CACHE
					.getDataSource(ds);

			dbConnection = dataSource.getConnection();

			// Falls back to MySQL paging syntax when the database type cannot be read from the
			// connection URL.
			DbType dbType = BidsUtils.getCurrDbType(ds.getUrl()).orElse(
					DbType.MYSQL);

			PageInfo page = null;
			if (enablePage) {
				// Page details come from WebUtils instead of the "page" map; the map only decides
				// whether paging happens.
				page = WebUtils.getPageInfo();

				PageHandler pageHandler = PageHandlerFactory
						.getPageHandler(dbType);
				// The handler runs its own count on the same connection to fill in the page's
				// total, then returns the SQL wrapped for one page.
				sql = pageHandler.getPageSqlAndSetTotalCount(page, sql, params,
						dbConnection);
			}
			preparedStatement = dbConnection.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				preparedStatement.setObject(i + 1,
						MapUtils.getObject(params.get(i), "value"));
			}

			if (enablePage) {
				PageHandler pageHandler = PageHandlerFactory
						.getPageHandler(dbType);
				// Paging parameters are bound after the params.size() user placeholders, which are
				// already set by the loop above.
				pageHandler.setPageParms(page, preparedStatement, params.size());
			}

			CallLog callLog = CallLogContext.get();
			callLog.setBegin_date(new Date());
			callLog.setLog_sql(sql);
			callLog.setParams(JsonUtil.toJson(params));
			callLog.setCall_result("1"); // 默认调用成功
			// Overwrites the begin date set a few lines earlier, so the logged start is taken just
			// before executeQuery.
			callLog.setBegin_date(Calendar.getInstance().getTime());
			resultSet = preparedStatement.executeQuery();
			callLog.setEnd_date(Calendar.getInstance().getTime());
			return BidsUtils.resultSetToListMap(resultSet);
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {

				}
			}

			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (SQLException e) {

				}
			}

			if (dbConnection != null) {
				try {
					dbConnection.close();
				} catch (SQLException e) {

				}
			}
		}
	}

	/**
	 * Builds "sql#hash", where hash is the String hashCode of "k1=v1&k2=v2&" in the map's
	 * iteration order; for a TreeMap with a=1 and b=2 the hashed text is "a=1&b=2&".
	 */
	private String getCacheCode(Query query, Map param) {
		String cacheKey = query.getSql_text();
		StringBuffer sb = new StringBuffer();
		Set<Map.Entry> set = param.entrySet();
		for (Map.Entry entry : set) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "&");
		}
		cacheKey = cacheKey + "#" + (sb.toString()).hashCode();
		return cacheKey;
	}

	/**
	 * Produces "bids#<app_code>#<query_prefix>#<query_code>", the form that blurRemoveCache and
	 * removeCacheByAppCode match with Redis patterns.
	 */
	private String getCachePrefix(String app_code, Query queryData) {
		return "bids#" + app_code + "#"
				+ queryData.getQuery_prefix() + "#" + queryData.getQuery_code();
	}

	/**
	 * Matches the app segment with "*" so the query's entries are removed for every app; the
	 * trailing "*" covers the "#sql#hash" part of each key.
	 */
	@Override
	public void blurRemoveCache(Query query) {
		RedisTemplate redisTemplate = SpringContext
				.getBean(RedisTemplate.class);

		// 模糊删除
		String keyPrefix = "bids#" + "*" + "#" + query.getQuery_prefix() + "#"
				+ query.getQuery_code();
		// Redis KEYS scans the whole keyspace, and each matched key is then deleted with its own
		// call.
		Set<String> keys = redisTemplate.keys(keyPrefix + "*");
		log.debug(keyPrefix + "总共找到:" + keys.size() + "个key....................................");
		for (String key : keys) {
			redisTemplate.delete(key);
		}
	}

	/**
	 * Both app_code and token must be non-empty; AppAuthCache resolves the app, and its id is
	 * stored in the CallLog so later log writes can tie the call to the app.
	 */
	private App authAppClient(Map<String, Object> paramMap) {
		String app_code = MapUtils.getString(paramMap, "app_code");
		String token = MapUtils.getString(paramMap, "token");
		if (StringUtil.isEmpty(app_code) || StringUtil.isEmpty(token)) {
			throw new BaseRunTimeException("bids.appClient.not.found");
		}

		// 按应用编码和令牌取应用，并记入调用日志
		App app = AppAuthCache.getApp(app_code, token);
		CallLog callLog = CallLogContext.get();
		callLog.setApp_id(app.getId());

		return app;
	}

	/**
	 * QueryCache resolves the query from group and method; the caller is rejected unless an
	 * AppQueryRelation exists for exactly this app and query.
	 */
	@Override
	public Query checkAppQueryPower(String group, String method,
			Map<String, Object> paramMap) {
		App app = authAppClient(paramMap);

		Query query = QueryCache.getQuery(group, method);

		// 然后找到指定的查询视图
		AppQueryRelation appQueryRelation = new AppQueryRelation();
		appQueryRelation.setApp_id(app.getId());
		appQueryRelation.setQuery_id(query.getId());
		List<AppQueryRelation> appQueryRelations = appQueryRelationService
				.queryByParams(appQueryRelation);
		if (CollectionUtils.isEmpty(appQueryRelations)) {
			throw new BaseRunTimeException("bids.appClient.no.auth.this.query");
		}

		CallLog callLog = CallLogContext.get();
		callLog.setQuery_id(query.getId());
		return query;
	}

	/**
	 * Records where each ":name" first appears in the original SQL as its seq, replaces the
	 * markers with "?", then sorts params on seq so values line up with placeholder order. For
	 * "select :b, :a" the param "b" gets a lower seq than "a", so b binds first.
	 */
	private String sortParams(String sql, List<Map> params) { // SELECT
																// tt.testcode,:name
		String beforeSql = sql.toString();
		for (Map param : params) {
			String name = MapUtils.getString(param, "name");
			// Positions are taken from the untouched copy, since replacing markers in sql changes
			// the offsets of later names.
			Integer seq = Integer.valueOf(beforeSql.indexOf(":" + name));
			param.put("seq", seq);
			sql = sql.replace(":" + name, "?");
		}
		CollectionUtils.sortListMap("seq", true, params);
		return sql;
	}

	// bids//queryPrefix/queryCode
	@Override
	public String getNewestExcel(String group, String method,
			Map<String, Object> paramMap) {
		String app_code = MapUtils.getString(paramMap, "app_code");
		String token = MapUtils.getString(paramMap, "token");
		Query queryData = checkAppQueryPower(group, method, paramMap);

		TaskLog taskLogParam = new TaskLog();
		taskLogParam.setQuery_id(queryData.getId());
		taskLogParam.setApp_code(app_code);
		taskLogParam.setToken(token);
		taskLogParam.setStatus("SUCCESS"); // 取成功的
		List<TaskLog> taskLogs = taskLogService.queryByParams(taskLogParam);
		if (CollectionUtils.isEmpty(taskLogs)) {
			throw new BaseRunTimeException("bids.no.any.success.task");
		}

		// Orders newest end_time first: the comparator returns 1 when o2 ended after o1, and
		// otherwise o2.compareTo(o1), so index 0 holds the latest run.
		Collections.sort(taskLogs, new Comparator<TaskLog>() {

			@Override
			public int compare(TaskLog o1, TaskLog o2) {
				Date end_time = o1.getEnd_time();
				Date end_time1 = o2.getEnd_time();
				boolean after = end_time1.after(end_time);
				if (after) {
					return 1;
				}
				return end_time1.compareTo(end_time);
			}
		});

		return taskLogs.get(0).getUrl();
	}

	/**
	 * Returns the files on disk for the plan's export jobs, found through this app's newest job
	 * log per job.
	 */
	@Override
	public Collection<File> downloadExcelPackage(String planId,
			Map<String, Object> param) {
		App app = authAppClient(param);

		ExportPackage exportPackage = new ExportPackage();
		exportPackage.setPlanId(planId);
		List<Map> exportPackages = exportPackageService
				.queryMapByParams(exportPackage);

		// jobIds lists the "jobId" values of every export package under the plan; a log counts
		// only if its job id appears here.
		String[] jobIds = CollectionUtils.getValuesByKey(exportPackages,
				"jobId", true);

		List<Map> excelJobLogMaps = exportExcelJobLogService
				.queryNewestByAppCode(app.getApp_code());
		List<ExportExcelJobLog> excelJobLogs = BeanUtil
				.convertMapsToBeans(excelJobLogMaps, ExportExcelJobLog.class);

		List<File> files = new ArrayList<File>();

		for (ExportExcelJobLog excelJobLog : excelJobLogs) {
			String logJobId = excelJobLog.getJobId();
			String fileName = excelJobLog.getFileName();
			for (String jobId : jobIds) {
				if (logJobId.equals(jobId)) {
					String pathname = BidsUtils.getFilePath() + "/" + fileName;
					File file = new File(pathname);
					// Matched logs whose file is absent from BidsUtils.getFilePath() are skipped,
					// so the result can hold fewer files than matched jobs.
					if (file.exists()) {
						files.add(file);
					}
					break;
				}
			}
		}

		return files;
	}

	@Override
	public ExportExcelJobLog getJobNewestExcel(String jobId) {
		List<ExportExcelJobLog> excelJobLogs = exportExcelJobLogService
				.getJobNewestExcel(jobId);
		// Takes the first log the service returns; an empty list means the job has not produced a
		// run yet.
		if (CollectionUtils.isNotEmpty(excelJobLogs)) {
			return excelJobLogs.get(0);
		}

		throw new BaseRunTimeException("bids.task.no.start");
	}

	@Override
	public Set removeCacheByAppCode(String appCode) {
		RedisTemplate redisTemplate = SpringContext
				.getBean(RedisTemplate.class);
		// An empty app code widens the pattern to "bids#*#*", which removes cached entries for
		// every app.
		if (StringUtil.isEmpty(appCode)) {
			appCode = "*";
		}
		Set<String> keys = redisTemplate.keys("bids#" + appCode + "#" + "*");
		log.debug(appCode + "应用下总共找到:" + keys.size() + "个key....................................");
		// Returns the matched keys so callers can see what was removed.
		redisTemplate.delete(keys);
		return keys;
	}

	/**
	 * Exports the query's results to pathname in the chosen format: in pages of 10000 rows when
	 * the SQL can be wrapped for paging and the count exceeds one page, otherwise in a single
	 * query. Any exception is rethrown through ExceptionUtil after cleanup.
	 */
	@Override
	public void exportDataFile(String group, String method,
			Map<String, Object> paramMap, String pathname,
			ExportFileType exportFileType) throws SQLException, IOException {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection dbConnection = null;

		try {
			Query queryData = checkAppQueryPower(group, method, paramMap); // 判断权限和视图存在的合理性
			String ds_id = queryData.getDs_id();
			Ds ds = dsService.findOne(ds_id);

			boolean isCanPackageSql = checkSqlIsCanPackage(queryData
					.getSql_text());
			boolean notEnough = false;
			List<Map> queryParams = queryParamService.queryByQueryId(queryData
					.getId()); // 查询参数

			for (Map queryParam : queryParams) {
				String param_name = MapUtils
						.getString(queryParam, "param_name");
				// The "name" and "value" entries let the page handler bind these parameters in its
				// count query, as executeRawQuery does with its params list.
				queryParam.put("name", param_name);
				Object value = paramMap.get(param_name);
				queryParam.put("value", value);
				// 处理in条件
				if ("in".equals(MapUtils.getString(queryParam, "conditionType"))) {
					List inParams = (List) value;
					StringBuffer stringBuffer = new StringBuffer();
					if (inParams == null || inParams.size() == 0) {
						throw new BaseRunTimeException("bids.in.condition.is.null");
					}
					for (Object inParam : inParams) { // 这里不能用getString
						stringBuffer.append("?").append(",");
					}
					stringBuffer.deleteCharAt(stringBuffer.length() - 1);
					queryData.setSql_text(queryData.getSql_text().replaceAll(
							":" + param_name, stringBuffer.toString()));
				} else {
					queryData.setSql_text(queryData.getSql_text().replaceAll(
							":" + param_name, "?"));
				}
			}

			DataSource dataSource = DataSourceCache.DS_CACHE
					.getDataSource(ds);
			dbConnection = dataSource.getConnection();

			// A paged export first asks the handler for the total row count; at or below 10000
			// rows it sets notEnough and falls through to the single-query path.
			if (isCanPackageSql) { // 进行分页导出
				int ROWS = 10000;
				PageInfo pageInfo = new PageInfo(0, ROWS);
				DbType dbType = BidsUtils.getCurrDbType(ds.getUrl()).orElse(
						DbType.MYSQL);
				PageHandler pageHandler = PageHandlerFactory
						.getPageHandler(dbType);
				String pageSql = pageHandler.getPageSqlAndSetTotalCount(
						pageInfo, queryData.getSql_text(), queryParams,
						dbConnection);
				long totalRecords = pageInfo.getTotalRecords();
				log.debug("总的数据记录是:" + totalRecords + ".....................");
				if (totalRecords > ROWS) {
					// Ceiling division: 25000 rows gives 2 full pages plus 1 partial, so 3 pages.
					long totalPageCount = (totalRecords / ROWS)
							+ (totalRecords % ROWS == 0 ? 0 : 1);
					log.debug("总共分为:" + totalPageCount + "页.....................");

					Workbook wb = null;
					Sheet sheet = null;
					File file = null;

					OutputStream out = null;
					OutputStreamWriter writer = null;

					for (long i = 0; i < totalPageCount; i++) {
						// Each page gets a fresh statement bound with the user parameters, and the
						// paging values go after paramSize placeholders.
						preparedStatement = dbConnection
								.prepareStatement(pageSql);

						int paramSize = setPreparedStatementByQueryParams(
								preparedStatement, paramMap, queryParams);

						pageInfo = new PageInfo((int) i, ROWS);

						pageHandler.setPageParms(pageInfo, preparedStatement,
								paramSize);

						resultSet = preparedStatement.executeQuery();
						List<Map> resultSetToListMap = BidsUtils
								.resultSetToListMap(resultSet);
						log.debug("第" + (i + 1) + "页数据有"
								+ resultSetToListMap.size()
								+ "条.....................");

						switch (exportFileType) {
						case EXCEL:
							long millis = System.currentTimeMillis();
							// Row 0 holds the header, so page i starts at row i*10000+1; for i=1
							// data begins at row 10001. On the first page the workbook is created
							// and rownum is reset to 0 for the header.
							int rownum = (int) i * ROWS + 1;
							int colNum = 0;
							Map firstMap = resultSetToListMap.get(0);
							Set keySet = firstMap.keySet();
							// 第一次创建工作簿
							if (wb == null) {
								// SXSSFWorkbook keeps a window of 100 rows in memory and flushes
								// older rows to temporary files, which keeps a large export from
								// loading every row into the heap.
								wb = new SXSSFWorkbook(100);
								sheet = wb.createSheet("默认单元"); // 创建工作表
								sheet.setDefaultColumnWidth(25);// 默认单元格宽度
								rownum = 0;
								Row row = sheet.createRow(rownum++);// 创建行
								// Column order comes from the first row of the current page's key
								// set, and every later row is written in that same key order.
								for (Object column : keySet) { // 第一行创建列
									String columnName = (String) column;
									Cell cell = row.createCell(colNum++);
									cell.setCellValue(columnName);
								}
							}

							for (Map tableDatum : resultSetToListMap) { // 数据
								Row nextRow = sheet.createRow(rownum++);
								colNum = 0;
								for (Object key : keySet) {
									String cellValue = MapUtils.getString(
											tableDatum, key);
									Cell cell = nextRow.createCell(colNum++);
									cell.setCellValue(cellValue);
								}
							}
							System.out.println("excel:"
									+ (System.currentTimeMillis() - millis));
							// The workbook is written only after the last page, and dispose() then
							// removes its temporary files even if writing fails.
							if (i == totalPageCount - 1) { // 写入文件
								file = new File(pathname);
								try (OutputStream output = new FileOutputStream(file)) {
									wb.write(output);
									output.flush();
								} finally {
									((SXSSFWorkbook) wb).dispose();
								}
							}
							break;
						case CSV:
							// The file and writer are opened on the first page and stay open
							// across pages; they are closed only after the last page has been
							// written.
							if (file == null) {
								file = new File(pathname);
								out = new FileOutputStream(file);
								writer = new OutputStreamWriter(out, "UTF-8");

								// 写出表头
								Map result = resultSetToListMap.get(0);
								// A LinkedHashMap is required so the header order from keySet
								// matches the order of values written for each row.
								if (result instanceof LinkedHashMap) {
									Set<String> set = result.keySet();
									String header = MetadataExcelUtil
											.csvLine(set);
									writer.append(header + '\n');
								} else {
									throw new BaseRunTimeException(
											"CSV导出暂时只支持LinkedHashMap作为Map的实现");
								}
							}

							for (Map data : resultSetToListMap) {
								Collection values = data.values();
								String items = MetadataExcelUtil.csvLine(values);
								writer.append(items + '\n');
							}

							if (i == totalPageCount - 1) {
								writer.close();
								out.close();
							}
							break;
						case DAT:
							if (file == null) {
								file = new File(pathname);
								out = new FileOutputStream(file);
								writer = new OutputStreamWriter(out, "UTF-8");

								// 写出表头
								Map result = resultSetToListMap.get(0);
								if (result instanceof LinkedHashMap) {
									Set<String> set = result.keySet();
									// The DAT header is a JSON array of column names, and each
									// data line below is a JSON array of strings with nulls turned
									// into "".
									writer.append(JsonUtil.toJson(set) + '\n');
								} else {
									throw new BaseRunTimeException(
											"DAT导出暂时只支持LinkedHashMap作为Map的实现");
								}
							}

							for (Map data : resultSetToListMap) {
								Collection values = data.values();
								List<String> strings = new ArrayList<String>();
								for (Object value : values) {
									strings.add(value == null ? "" : value
											.toString());
								}
								writer.append(JsonUtil.toJson(strings) + '\n');
							}

							if (i == totalPageCount - 1) {
								writer.close();
								out.close();
							}
							break;
						default:
							break;
						}
						// Each page's statement and result set are closed here; the finally block
						// closes them again, which JDBC treats as a no-op for closed objects.
						resultSetToListMap.clear();
						resultSet.close();
						preparedStatement.close();
					}
				} else {
					notEnough = true;
				}
			}

			// Runs when paging is unsupported or the total fits in one page, executing the
			// rewritten SQL once and handing all rows to the format's MetadataExcelUtil export.
			if (!isCanPackageSql || notEnough) { // 一次性导出
				preparedStatement = dbConnection.prepareStatement(queryData
						.getSql_text());
				setPreparedStatementByQueryParams(
						preparedStatement, paramMap, queryParams);
				resultSet = preparedStatement.executeQuery();
				List<Map> resultSetToListMap = BidsUtils
						.resultSetToListMap(resultSet);
				switch (exportFileType) {
				case EXCEL:
					File file = new File(pathname);
					try (ByteArrayOutputStream outputStream = MetadataExcelUtil
							.exportTableDataExcel(resultSetToListMap);
							FileOutputStream fos = new FileOutputStream(file); // 导出本地文件
					) {
						fos.write(outputStream.toByteArray());
						fos.flush();
					} catch (IOException e) {
						ExceptionUtil.rethrow(e);
					}
					break;
				case CSV:
					MetadataExcelUtil.exportCSV(pathname, resultSetToListMap);
					break;
				case DAT:
					MetadataExcelUtil.exportDAT(pathname, resultSetToListMap);
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			ExceptionUtil.rethrow(e);
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {

				}
			}

			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (SQLException e) {

				}
			}

			if (dbConnection != null) {
				try {
					dbConnection.close();
				} catch (SQLException e) {

				}
			}
		}
	}

	/**
	 * Returns false when "WITH " appears before " AS", or when the last ORDER BY clause contains a
	 * dot; for example "... ORDER BY t.id" is not paged, while "... ORDER BY id" is.
	 */
	private boolean checkSqlIsCanPackage(String sql_text) {
		boolean result = true;
		String upperSql = sql_text.toUpperCase();
		int withIndex = upperSql.indexOf("WITH ");
		int asIndex = upperSql.indexOf(" AS");
		if (withIndex > -1 && asIndex > -1 && withIndex < asIndex) {
			result = false;
		}
		// 最后的排序字段里包含点说明不行的
		int lastParenIndex = upperSql.lastIndexOf(")");
		int orderIndex = upperSql.lastIndexOf("ORDER ");
		int byIndex = upperSql.lastIndexOf("BY ");
		String orderStr = "";
		// When the SQL has parentheses, the trailing ORDER BY counts only if its text has balanced
		// parentheses, so an ORDER BY closed inside a subquery is ignored.
		if (lastParenIndex > -1) {
			if (orderIndex > -1 && byIndex > -1 && orderIndex < byIndex
					&& StringUtils.countMatches(upperSql.substring(orderIndex), "(") == StringUtils.countMatches(upperSql.substring(orderIndex), ")")) {
				orderStr = sql_text.substring(orderIndex);
			}
		} else {
			if (orderIndex > -1 && byIndex > -1 && orderIndex < byIndex) {
				orderStr = sql_text.substring(orderIndex);
			}
		}
		if (StringUtil.isNotEmpty(orderStr) && orderStr.indexOf(".") > -1) {
			result = false;
		}

		return result;
	}
}
