/*
 * Service for ExportExcelJobLog records where every query, the is-new reset and the newest and
 * clear-file lookups pass straight to ExportExcelJobLogRepository. Batch writes call
 * checkExportExcelJobLog first, then hand the array to BaseServiceImpl through either update or
 * _updateAndNoSaveHistory. updateByParam and setIsNewToZero write through the repository without
 * that check.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.repository.ExportExcelJobLogRepository;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportExcelJobLogServiceImpl extends BaseServiceImpl<ExportExcelJobLog> implements ExportExcelJobLogService {
	/**
	 * Sole data source for this class; results and paging of every delegating method come from its
	 * queries.
	 */
	@Autowired
	private ExportExcelJobLogRepository exportExcelJobLogRepository;

	@Override
	public List<Map> queryMapByIds(String... ids) {
		return this.exportExcelJobLogRepository.queryMapByIds(ids);
	}

	@Override
	public List<ExportExcelJobLog> queryByParams(ExportExcelJobLog exportExcelJobLog) {
		return this.exportExcelJobLogRepository.queryByParams(exportExcelJobLog);
	}
	@Override
	public List<Map> queryMapByParams(ExportExcelJobLog exportExcelJobLog){
		return this.exportExcelJobLogRepository.queryMapByParams(exportExcelJobLog);
	}

	@Override
	public List<ExportExcelJobLog> queryPageByParams(ExportExcelJobLog exportExcelJobLog) {
		return this.exportExcelJobLogRepository.queryPageByParams(exportExcelJobLog);
	}
	@Override
	public List<Map> queryPageMapByParams(ExportExcelJobLog exportExcelJobLog){
		return this.exportExcelJobLogRepository.queryPageMapByParams(exportExcelJobLog);
	}

	@Override
	public void saveEntity(ExportExcelJobLog... exportExcelJobLog) {
		checkExportExcelJobLog(exportExcelJobLog);
		for(ExportExcelJobLog object : exportExcelJobLog){

		}
		this.save(exportExcelJobLog);
		for(ExportExcelJobLog object : exportExcelJobLog){

		}

	}

	@Override
	public void updateEntity(ExportExcelJobLog... exportExcelJobLog) {
		checkExportExcelJobLog(exportExcelJobLog);
		super.update(exportExcelJobLog);
	}

	/**
	 * Same check as updateEntity, but writes through the base class _updateAndNoSaveHistory
	 * instead of the history-saving update.
	 */
	@Override
	public void updateEntityNoSaveHistory(ExportExcelJobLog... exportExcelJobLog) {
		checkExportExcelJobLog(exportExcelJobLog);
		super._updateAndNoSaveHistory(exportExcelJobLog);
	}

	@Override
	public void updateByParam(ExportExcelJobLog updateParam) {
		this.exportExcelJobLogRepository.updateByParam(updateParam);
	}

	private void checkExportExcelJobLog(@NotNull ExportExcelJobLog... exportExcelJobLog){
		if(exportExcelJobLog.length == 1){

		}else {
			if(exportExcelJobLog.length > 1){
			}
		}
	}

	@Override
	public void setIsNewToZero(String... id) {
		this.exportExcelJobLogRepository.setIsNewToZero(id);
	}

	@Override
	public List<Map> queryNewestByAppCode(String appCode) {
		return this.exportExcelJobLogRepository.queryNewestByAppCode(appCode);
	}

	/**
	 * Returns a list rather than one entity, so callers must handle no rows or several rows for a
	 * job id.
	 */
	@Override
	public List<ExportExcelJobLog> getJobNewestExcel(String jobId) {
		return this.exportExcelJobLogRepository.getJobNewestExcel(jobId);
	}

	/**
	 * Takes no arguments; which rows qualify is decided entirely inside the repository query.
	 */
	@Override
	public List<Map> queryNeedClearJobFile() {
		return this.exportExcelJobLogRepository.queryNeedClearJobFile();
	}


}
