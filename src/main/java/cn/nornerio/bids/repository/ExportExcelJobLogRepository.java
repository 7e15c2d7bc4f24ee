/*
 * Declares the export job log contract: the shared id, criteria and paged queries and id-keyed
 * update, plus an isNew reset, a latest-per-job query by app code, a lookup of rows to clear and a
 * single job's newest entry.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface ExportExcelJobLogRepository extends BaseRepository<ExportExcelJobLog> {
    List<Map> queryMapByIds(String... ids);

    List<ExportExcelJobLog> queryByParams(ExportExcelJobLog exportExcelJobLog);

    List<Map> queryMapByParams(ExportExcelJobLog exportExcelJobLog);

    List<ExportExcelJobLog> queryPageByParams(ExportExcelJobLog exportExcelJobLog);

    List<Map> queryPageMapByParams(ExportExcelJobLog exportExcelJobLog);

    void updateByParam(ExportExcelJobLog updateParam);
    /**
     * Resets isNew on every row whose id is in the array.
     */
    void setIsNewToZero(String... id);

    List<Map> queryNewestByAppCode(String appCode);

    /**
     * Lists rows older than a job's two newest entries that are not yet marked expire.
     */
    List<Map> queryNeedClearJobFile();
    List<ExportExcelJobLog> getJobNewestExcel(String jobId);
}
