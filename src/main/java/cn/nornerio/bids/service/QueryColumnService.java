/*
 * Contract for QueryColumn records: the standard id and parameter queries and batch writes. It
 * adds operations keyed by query id that list, delete or replace a query's columns, and lookups by
 * app, table or query code.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.QueryColumn;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface QueryColumnService extends BaseService<QueryColumn> {

	List<Map> queryMapByIds(String... id);

	List<QueryColumn> queryByParams(QueryColumn queryColumn);

	List<Map> queryMapByParams(QueryColumn queryColumn);

	List<QueryColumn> queryPageByParams(QueryColumn queryColumn);

	List<Map> queryPageMapByParams(QueryColumn queryColumn);

	void saveEntity(@NotNull QueryColumn... queryColumn);

	void updateEntity(@NotNull QueryColumn... queryColumn);

	void updateByParam(QueryColumn updateParam);

	List<Map> queryByQueryId(String... queryId);

	void deleteByQueryId(String... queryId);

	/**
	 * Takes the complete replacement column list for one query id rather than individual column
	 * changes.
	 */
	List<String> updateByQueryId(String queryId, List<QueryColumn> queryColumnList);

	List<Map> queryColumnDetailInfo(String appCode);


	/**
	 * Each table and query code lookup returns rows as maps rather than QueryColumn entities.
	 */
	List<Map> queryTableUseInfo(String tableCode);

	List<Map> queryEqTableUseInfo(String tableCode);

	List<Map> queryTableUseInfoByQueryCode(String queryCode);

	List<Map> queryTableUseInfoLikeQueryCode(String queryCode);

	
}
