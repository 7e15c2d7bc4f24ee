/*
 * Service contract for manual report data sources, offering a lookup and a bulk delete, both keyed
 * by report code and corporation id.
 */
package cn.nornerio.report.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.report.entity.ReportManualSource;

import java.util.List;

public interface ReportManualSourceService extends BaseService<ReportManualSource> {

    List<ReportManualSource> queryManualSource(String reportCode, String corpId);

    /**
     * 功能描述： 根据报表编码删除手动数据源
     */
    void _deleteByReportCode(String reportCode, String corpId);
}
