/*
 * Data access contract for AppQueryRelationFilter records: the common id lookup, by-params queries
 * and id-keyed update, plus reading and deleting all filters attached to given relation ids.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.AppQueryRelationFilter;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface AppQueryRelationFilterRepository extends BaseRepository<AppQueryRelationFilter> {

	List<Map> queryMapByIds(String... ids);

	List<AppQueryRelationFilter> queryByParams(AppQueryRelationFilter appQueryRelationFilter);

	List<Map> queryMapByParams(AppQueryRelationFilter appQueryRelationFilter);

	List<AppQueryRelationFilter> queryPageByParams(AppQueryRelationFilter appQueryRelationFilter);

	List<Map> queryPageMapByParams(AppQueryRelationFilter appQueryRelationFilter);

	void updateByParam(AppQueryRelationFilter updateParam);

	/**
	 * Both relation_id methods take any number of ids and match them with one IN criterion.
	 */
	List<Map> queryByRelationId(String... relation_id);

	void deleteByRelationId(String... relation_id);

}
