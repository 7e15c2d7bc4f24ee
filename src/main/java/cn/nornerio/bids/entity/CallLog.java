/*
 * Maps the bids_call_log table, one row per logged query call. A row records the application and
 * query with their versions, start and end timestamps for execution, for getting a connection and
 * for the method, each with an integer duration. It also holds the SQL text, parameters, result
 * flag, error text, server address and the durations of individual steps. Only stored values live
 * here: nothing computes a duration from its timestamps, so callers fill both.
 */
package cn.nornerio.bids.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * 调用日志
 */
@Entity(name = "bids_call_log")
@Table(name = "bids_call_log", indexes = { @Index(columnList = "id") })
@Comment("查询调用日志")
public class CallLog extends BaseEntity {

	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;

	// app_id and query_id hold id strings of up to 36 characters, each paired with an integer
	// version column rather than mapped as references, so no join is defined here.
	@Column(length = 36, name = "app_id")
	@Comment("应用")
	private String app_id;

	@Column(length = 11, name = "app_idVer")
	@Comment("应用版本号")
	private Integer app_idVer;

	@Column(length = 36, name = "query_id")
	@Comment("查询定义")
	private String query_id;

	@Column(length = 11, name = "query_idVer")
	@Comment("查询定义版本号")
	private Integer query_idVer;

	// begin_date and end_date bound the execute step; executeTime is stored on its own rather than
	// derived from them.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "begin_date")
	@Comment("execute开始时间")
	private Date begin_date;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "end_date")
	@Comment("execute结束时间")
	private Date end_date;

	@Column(length = 11, name = "executeTime")
	@Comment("执行SQL时间")
	private Integer executeTime;

	// These two timestamps and connectionTime describe getting a connection; keeping the duration
	// consistent with them is left to whoever sets all three.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "getConnStartTime")
	@Comment("获取连接的开始时间")
	private Date getConnStartTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "getConnEndTime")
	@Comment("获取连接的结束时间")
	private Date getConnEndTime;

	@Column(length = 11, name = "connectionTime")
	@Comment("连接时间")
	private Integer connectionTime;

	// methodStartTime, methodEndTime and methodTime follow the same start, end and duration
	// pattern for the method as a whole.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "methodStartTime")
	@Comment("方法开始时间")
	private Date methodStartTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "methodEndTime")
	@Comment("方法结束时间")
	private Date methodEndTime;

	@Column(length = 11, name = "methodTime")
	@Comment("方法时间")
	private Integer methodTime;

	// @Lob maps the SQL text to a large-object column instead of an ordinary string column.
	@Lob
	@Column(length = 4001, name = "log_sql")
	@Comment("执行的sql")
	private String log_sql;

	// Parameter text is limited to 1000 characters by the column definition.
	@Column(length = 1000, name = "params")
	@Comment("参数串")
	private String params;

	// The result flag is text of up to 100 characters whose meaning comes from the dictionary
	// named in call_resultCode.
	@Column(length = 100, name = "call_result")
	@Comment("调用结果标识")
	private String call_result;

	// Defaults to "call_result" on each new instance, naming the dictionary for call_result.
	@Column(length = 255, name = "call_resultCode")
	@Comment("调用结果标识字典项")
	private String call_resultCode = "call_result";

	// Error text also maps to a large-object column, as log_sql does.
	@Lob
	@Column(length = 4001, name = "err_info")
	@Comment("错误信息")
	private String err_info;

	// The Java name serverIp differs from the column server_ip, so JPQL uses serverIp while native
	// SQL uses server_ip.
	@Column(length = 200, name = "server_ip")
	@Comment("服务器ip")
	private String serverIp;
	
	// 调用的api前缀
	@Column(length = 100, name = "apiPrefix")
	private String apiPrefix;

	// 检查查询权限耗时
	@Column(length = 11, name = "checkAppQueryTime")
	private Integer checkAppQueryTime;

	// 解析查询参数耗时
	@Column(length = 11, name = "parseQueryParamsTime")
	private Integer parseQueryParamsTime;

	// 获取数据源耗时
	@Column(length = 11, name = "dataSourceTime")
	private Integer dataSourceTime;

	// 预编译sql耗时
	@Column(length = 11, name = "prepareStatementTime")
	private Integer prepareStatementTime;

	// 执行sql耗时
	@Column(length = 11, name = "resultSetTime")
	private Integer resultSetTime;

	// 查询到的行数
	@Column(length = 11, name = "queryLine")
	private Integer queryLine;
	
	// 启用缓存
	@Column(length = 11, name = "enableCache")
	private String enableCache;
	
	// 缓存内部缓存标记
	@Column(length = 11, name = "inCache")
	private String inCache;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public Integer getApp_idVer() {
		return app_idVer;
	}

	public void setApp_idVer(Integer app_idVer) {
		this.app_idVer = app_idVer;
	}

	public String getQuery_id() {
		return query_id;
	}

	public void setQuery_id(String query_id) {
		this.query_id = query_id;
	}

	public Integer getQuery_idVer() {
		return query_idVer;
	}

	public void setQuery_idVer(Integer query_idVer) {
		this.query_idVer = query_idVer;
	}

	public Date getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(Date begin_date) {
		this.begin_date = begin_date;
	}

	public Date getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}

	public Integer getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(Integer executeTime) {
		this.executeTime = executeTime;
	}

	public String getLog_sql() {
		return log_sql;
	}

	public void setLog_sql(String log_sql) {
		this.log_sql = log_sql;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getCall_result() {
		return call_result;
	}

	public void setCall_result(String call_result) {
		this.call_result = call_result;
	}

	public String getCall_resultCode() {
		return call_resultCode;
	}

	public void setCall_resultCode(String call_resultCode) {
		this.call_resultCode = call_resultCode;
	}

	public String getErr_info() {
		return err_info;
	}

	public void setErr_info(String err_info) {
		this.err_info = err_info;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	// Because the field itself starts with "get", the bean property is getConnStartTime and its
	// accessor is getGetConnStartTime; renaming either breaks property lookup.
	public Date getGetConnStartTime() {
		return getConnStartTime;
	}

	public void setGetConnStartTime(Date getConnStartTime) {
		this.getConnStartTime = getConnStartTime;
	}

	public Date getGetConnEndTime() {
		return getConnEndTime;
	}

	public void setGetConnEndTime(Date getConnEndTime) {
		this.getConnEndTime = getConnEndTime;
	}

	public Integer getConnectionTime() {
		return connectionTime;
	}

	public void setConnectionTime(Integer connectionTime) {
		this.connectionTime = connectionTime;
	}

	public Date getMethodStartTime() {
		return methodStartTime;
	}

	public void setMethodStartTime(Date methodStartTime) {
		this.methodStartTime = methodStartTime;
	}

	public Date getMethodEndTime() {
		return methodEndTime;
	}

	public void setMethodEndTime(Date methodEndTime) {
		this.methodEndTime = methodEndTime;
	}

	public Integer getMethodTime() {
		return methodTime;
	}

	public void setMethodTime(Integer methodTime) {
		this.methodTime = methodTime;
	}

	public String getApiPrefix() {
		return apiPrefix;
	}

	public void setApiPrefix(String apiPrefix) {
		this.apiPrefix = apiPrefix;
	}

	// The step durations checkAppQueryTime through resultSetTime are Integers that stay null until
	// set, and no unit is fixed in this class.
	public Integer getCheckAppQueryTime() {
		return checkAppQueryTime;
	}

	public void setCheckAppQueryTime(Integer checkAppQueryTime) {
		this.checkAppQueryTime = checkAppQueryTime;
	}

	public Integer getParseQueryParamsTime() {
		return parseQueryParamsTime;
	}

	public void setParseQueryParamsTime(Integer parseQueryParamsTime) {
		this.parseQueryParamsTime = parseQueryParamsTime;
	}

	public Integer getDataSourceTime() {
		return dataSourceTime;
	}

	public void setDataSourceTime(Integer dataSourceTime) {
		this.dataSourceTime = dataSourceTime;
	}

	public Integer getPrepareStatementTime() {
		return prepareStatementTime;
	}

	public void setPrepareStatementTime(Integer prepareStatementTime) {
		this.prepareStatementTime = prepareStatementTime;
	}

	public Integer getResultSetTime() {
		return resultSetTime;
	}

	public void setResultSetTime(Integer resultSetTime) {
		this.resultSetTime = resultSetTime;
	}

	// queryLine is a row count, not a duration, though it shares the Integer type of the timing
	// fields.
	public Integer getQueryLine() {
		return queryLine;
	}

	public void setQueryLine(Integer queryLine) {
		this.queryLine = queryLine;
	}

	// enableCache and inCache are strings of up to 11 characters rather than booleans, so whatever
	// flag text a caller writes is stored as given.
	public String getEnableCache() {
		return enableCache;
	}

	public void setEnableCache(String enableCache) {
		this.enableCache = enableCache;
	}

	public String getInCache() {
		return inCache;
	}

	public void setInCache(String inCache) {
		this.inCache = inCache;
	}
}
