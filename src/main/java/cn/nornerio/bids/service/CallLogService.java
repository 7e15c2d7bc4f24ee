/*
 * Declares the CallLog service: lookups by id or example entity as entities or maps, paged
 * variants, batch save and update, and update by a parameter object. CallLogSchedueleTask stores
 * its buffered entries through the inherited save.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.CallLog;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface CallLogService extends BaseService<CallLog>{

 List<Map> queryMapByIds(String...ids);

 List<CallLog> queryByParams(CallLog callLog);

 List<Map> queryMapByParams(CallLog callLog);

 List<CallLog> queryPageByParams(CallLog callLog);

 List<Map> queryPageMapByParams(CallLog callLog);

 void saveEntity(@NotNull CallLog... callLog);

 void updateEntity(@NotNull CallLog... callLog);

 void updateByParam(CallLog updateParam);

}
