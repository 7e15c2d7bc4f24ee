/*
 * Declares the service contract for links between pages and reports: replacing a report's links,
 * lookups by report code and directory, and deletion by report code.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.PageRefReport;

import java.util.List;
import java.util.Map;

public interface PageRefReportService extends BaseService<PageRefReport> {

    void saveOrUpdateEntity(List<PageRefReport> pageRefReports);

    List<PageRefReport> queryReportCode(String reportCode);

    List<Map> queryByDirId(String dirId);

    void deleteByReportCode(String reportCode);
}
