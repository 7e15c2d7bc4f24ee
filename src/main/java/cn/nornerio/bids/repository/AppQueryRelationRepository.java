/*
 * Contract for AppQueryRelation data access: id lookup and by-params queries that return entities
 * or column maps, each in plain and paged form, plus an update keyed on id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.AppQueryRelation;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface AppQueryRelationRepository extends BaseRepository<AppQueryRelation> {

	List<Map> queryMapByIds(String... ids);

	List<AppQueryRelation> queryByParams(AppQueryRelation appQueryRelation);

	List<Map> queryMapByParams(AppQueryRelation appQueryRelation);

	List<AppQueryRelation> queryPageByParams(AppQueryRelation appQueryRelation);

	List<Map> queryPageMapByParams(AppQueryRelation appQueryRelation);

	void updateByParam(AppQueryRelation updateParam);

}
