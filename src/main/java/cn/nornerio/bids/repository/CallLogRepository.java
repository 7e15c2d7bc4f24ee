/*
 * Data access contract for CallLog records: lookup by ids, by-params queries returning entities or
 * maps in plain and paged form, and an update keyed on id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.CallLog;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface CallLogRepository extends BaseRepository<CallLog> {

	List<Map> queryMapByIds(String... ids);

	List<CallLog> queryByParams(CallLog callLog);

	List<Map> queryMapByParams(CallLog callLog);

	List<CallLog> queryPageByParams(CallLog callLog);

	List<Map> queryPageMapByParams(CallLog callLog);

	void updateByParam(CallLog updateParam);

}
