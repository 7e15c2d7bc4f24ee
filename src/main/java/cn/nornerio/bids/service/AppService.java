/*
 * Declares the App service contract: lookups by id or example entity as entities or maps, paged
 * variants, batch save and update, and update by a parameter object.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.App;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface AppService extends BaseService<App>{

 List<Map> queryMapByIds(String...ids);

 List<App> queryByParams(App app);

 List<Map> queryMapByParams(App app);

 List<App> queryPageByParams(App app);

 List<Map> queryPageMapByParams(App app);

 void saveEntity(@NotNull App... app);

 void updateEntity(@NotNull App... app);

 void updateByParam(App updateParam);

}
