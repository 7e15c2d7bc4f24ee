/*
 * Declares the service contract for AppQueryRelation records: by-id and by-example lookups that
 * return entities or maps, paged versions, batch save and update with entity-level checks, and an
 * update driven by a parameter object.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.AppQueryRelation;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface AppQueryRelationService extends BaseService<AppQueryRelation>{

 List<Map> queryMapByIds(String...ids);

 List<AppQueryRelation> queryByParams(AppQueryRelation appQueryRelation);

 List<Map> queryMapByParams(AppQueryRelation appQueryRelation);

 List<AppQueryRelation> queryPageByParams(AppQueryRelation appQueryRelation);

 List<Map> queryPageMapByParams(AppQueryRelation appQueryRelation);

 /**
  * Accepts any number of records, which are checked and then saved together.
  */
 void saveEntity(@NotNull AppQueryRelation... appQueryRelation);

 void updateEntity(@NotNull AppQueryRelation... appQueryRelation);

 void updateByParam(AppQueryRelation updateParam);

}
