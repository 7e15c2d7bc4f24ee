/*
 * Declares the service contract for task log records: id and parameter lookups returning entities
 * or maps, paged variants, save and update, and a parameter-driven update, implemented by
 * TaskLogServiceImpl.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.TaskLog;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * @Description 数据服务记录表service接口
 */
public interface TaskLogService extends BaseService<TaskLog> {

  public List<Map> queryMapByIds(String... ids);

  public List<TaskLog> queryByParams(TaskLog taskLog);

  public List<Map> queryMapByParams(TaskLog taskLog);

  public List<TaskLog> queryPageByParams(TaskLog taskLog);

  public List<Map> queryPageMapByParams(TaskLog taskLog);

  public void saveEntity(@NotNull TaskLog... taskLog);

  public void updateEntity(@NotNull TaskLog... taskLog);

  public void updateByParam(TaskLog updateParam);

}
