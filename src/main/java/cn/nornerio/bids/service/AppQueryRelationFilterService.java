/*
 * Declares the service operations for AppQueryRelationFilter records: lookups by id or by an
 * example entity, paged variants, batch save and update, and operations keyed by relation_id.
 * updateByRelationId replaces the whole set of filters under one relation id and returns the ids
 * it removed.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.AppQueryRelationFilter;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface AppQueryRelationFilterService extends BaseService<AppQueryRelationFilter>{

 /**
  * The Map variants return raw rows instead of entities.
  */
 List<Map> queryMapByIds(String...ids);

 List<AppQueryRelationFilter> queryByParams(AppQueryRelationFilter appQueryRelationFilter);

 List<Map> queryMapByParams(AppQueryRelationFilter appQueryRelationFilter);

 List<AppQueryRelationFilter> queryPageByParams(AppQueryRelationFilter appQueryRelationFilter);

 List<Map> queryPageMapByParams(AppQueryRelationFilter appQueryRelationFilter);

 void saveEntity(@NotNull AppQueryRelationFilter... appQueryRelationFilter);

 void updateEntity(@NotNull AppQueryRelationFilter... appQueryRelationFilter);

 void updateByParam(AppQueryRelationFilter updateParam);

 /**
  * Returns raw rows for every filter whose relation_id matches one of the given values.
  */
 List<Map> queryByRelationId(String...relation_id);

 void deleteByRelationId(String...relation_id);

 /**
  * 对根据relation_id 进行删除更新操作
  * @param mainId
  * @param appQueryRelationFilters
  * @return 被删除的id
  */
 List<String> updateByRelationId(String mainId, List<AppQueryRelationFilter> appQueryRelationFilters);
}
