/*
 * Repository contract that lists or deletes all manual sources of one report code, scoped to a
 * corporation id.
 */
package cn.nornerio.report.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.report.entity.ReportManualSource;

import java.util.List;

public interface ReportManualSourceRepository extends BaseRepository<ReportManualSource> {

    List<ReportManualSource> queryManualSource(String reportCode, String corpId);

    void _deleteByReportCode(String reportCode, String corpId);
}
