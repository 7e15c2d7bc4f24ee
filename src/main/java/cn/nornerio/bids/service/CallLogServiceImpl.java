/*
 * Spring service for CallLog records that passes each query straight to the injected
 * CallLogRepository and routes writes through the inherited BaseServiceImpl save and update.
 * saveEntity and updateEntity call checkCallLog on the whole array before persisting.
 * updateByParam goes to the repository directly and skips that step.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.CallLog;
import cn.nornerio.bids.repository.CallLogRepository;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CallLogServiceImpl extends BaseServiceImpl<CallLog> implements CallLogService {
	/**
	 * Injected by Spring; every query method and updateByParam in this class delegates to it, so
	 * results and paging come entirely from the repository.
	 */
	@Autowired
	private CallLogRepository callLogRepository;

	@Override
	public List<Map> queryMapByIds(String... ids) {
		return this.callLogRepository.queryMapByIds(ids);
	}

	@Override
	public List<CallLog> queryByParams(CallLog callLog) {
		return this.callLogRepository.queryByParams(callLog);
	}
	@Override
	public List<Map> queryMapByParams(CallLog callLog){
		return this.callLogRepository.queryMapByParams(callLog);
	}

	@Override
	public List<CallLog> queryPageByParams(CallLog callLog) {
		return this.callLogRepository.queryPageByParams(callLog);
	}
	@Override
	public List<Map> queryPageMapByParams(CallLog callLog){
		return this.callLogRepository.queryPageMapByParams(callLog);
	}

	/**
	 * Calls checkCallLog on the whole varargs array and only then hands the same array to the
	 * inherited save in one call.
	 */
	@Override
	public void saveEntity(CallLog... callLog) {
		checkCallLog(callLog);
		for(CallLog object : callLog){

		}
		this.save(callLog);
		for(CallLog object : callLog){

		}

	}

	@Override
	public void updateEntity(CallLog... callLog) {
		checkCallLog(callLog);
		// Uses the base class update after the same check that saveEntity applies, not the
		// repository's updateByParam.
		super.update(callLog);
	}

	@Override
	public void updateByParam(CallLog updateParam) {
		this.callLogRepository.updateByParam(updateParam);
	}

	private void checkCallLog(@NotNull CallLog... callLog){
		if(callLog.length == 1){

		}else {
			if(callLog.length > 1){
			}
		}
	}


	
	
}
