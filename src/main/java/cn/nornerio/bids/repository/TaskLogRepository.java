/*
 * Declares the data-access contract for TaskLog rows, implemented by TaskLogRepositoryImpl:
 * lookups by id or by field values, as entities or Maps, paged or not, plus an update by id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.TaskLog;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * 调度表RP层接口
 */ 

public interface TaskLogRepository extends BaseRepository<TaskLog>{
	
	List<Map> queryMapByIds(String... ids);
	
	List<TaskLog> queryByParams(TaskLog taskLog);
	
	List<Map> queryMapByParams(TaskLog taskLog);
	
	List<TaskLog> queryPageByParams(TaskLog taskLog);
	
	List<Map> queryPageMapByParams(TaskLog taskLog);
	
	void updateByParam(TaskLog updateParam);
}
