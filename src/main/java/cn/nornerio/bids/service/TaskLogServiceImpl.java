/*
 * Implements the task log service: queries and updateByParam go to TaskLogRepository, while
 * saveEntity and updateEntity call checkTaskLog and then the inherited BaseServiceImpl save or
 * update.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.TaskLog;
import cn.nornerio.bids.repository.TaskLogRepository;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskLogServiceImpl extends BaseServiceImpl<TaskLog> implements TaskLogService {

  /**
   * Spring-injected repository used by every query method and by updateByParam.
   */
  @Autowired
  private TaskLogRepository taskLogRepository;

  @Override
  public List<Map> queryMapByIds(String... ids) {
    return taskLogRepository.queryMapByIds(ids);
  }

  @Override
  public List<TaskLog> queryByParams(TaskLog taskLog) {
    return taskLogRepository.queryByParams(taskLog);
  }

  @Override
  public List<Map> queryMapByParams(TaskLog taskLog) {
    return taskLogRepository.queryMapByParams(taskLog);
  }

  @Override
  public List<TaskLog> queryPageByParams(TaskLog taskLog) {
    return taskLogRepository.queryPageByParams(taskLog);
  }

  @Override
  public List<Map> queryPageMapByParams(TaskLog taskLog) {
    return taskLogRepository.queryPageMapByParams(taskLog);
  }

  @Override
  public void saveEntity(TaskLog... taskLog) {
    this.checkTaskLog(taskLog);
    for (TaskLog e : taskLog) {
    }
    // The inherited save receives the whole varargs array in one call.
    save(taskLog);
    for (TaskLog e : taskLog) {
    }
  }

  @Override
  public void updateEntity(TaskLog... taskLog) {
    this.checkTaskLog(taskLog);
    // Same order as saveEntity: check first, then the inherited update.
    update(taskLog);
  }

  @Override
  public void updateByParam(TaskLog updateParam) {
    // Passes straight to the repository, with no checkTaskLog call.
    taskLogRepository.updateByParam(updateParam);
  }

  private void checkTaskLog(@NotNull TaskLog... taskLog) {
    if (taskLog.length == 1) {
    } else if (taskLog.length > 1) {
    }
  }


}
