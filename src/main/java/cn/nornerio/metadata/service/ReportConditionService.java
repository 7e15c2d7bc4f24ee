/*
 * Declares the service contract for report conditions scoped by report code and corporation id,
 * including the combined condition fields used by report pages.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.ReportCondition;

import java.util.List;
import java.util.Map;

public interface ReportConditionService extends BaseService<ReportCondition> {
    List<ReportCondition> queryByreportCode(String reportCode, String corpId);

    void deleteByReportCode(String reportCode, String corpId);

    List<Map> queryConditionAttr(String reportCode, String corpId);
}
