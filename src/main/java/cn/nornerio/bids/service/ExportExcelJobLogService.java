/*
 * Contract for export job log records: the usual id and parameter queries, and batch save and
 * update with an option to skip history. It also covers a bulk reset of an is-new flag by id,
 * lookups of the newest entries by app code or job id, and rows whose files need clearing.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ExportExcelJobLogService extends BaseService<ExportExcelJobLog> {

	List<Map> queryMapByIds(String... id);

	List<ExportExcelJobLog> queryByParams(ExportExcelJobLog exportExcelJobLog);

	List<Map> queryMapByParams(ExportExcelJobLog exportExcelJobLog);

	List<ExportExcelJobLog> queryPageByParams(ExportExcelJobLog exportExcelJobLog);

	List<Map> queryPageMapByParams(ExportExcelJobLog exportExcelJobLog);

	void saveEntity(@NotNull ExportExcelJobLog... exportExcelJobLog);

	void updateEntity(@NotNull ExportExcelJobLog... exportExcelJobLog);

	void updateEntityNoSaveHistory(@NotNull ExportExcelJobLog... exportExcelJobLog);

	void updateByParam(ExportExcelJobLog updateParam);

	void setIsNewToZero(String... id);

	List<Map> queryNewestByAppCode(String appCode);

	List<ExportExcelJobLog> getJobNewestExcel(String jobId);
    List<Map> queryNeedClearJobFile();

}
