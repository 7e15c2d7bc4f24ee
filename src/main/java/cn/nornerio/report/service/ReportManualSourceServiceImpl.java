/*
 * Spring service that passes both the lookup and the deletion straight to the injected repository,
 * with no checks or changes of its own. The corp filtering switch and the matching rules therefore
 * come entirely from the repository.
 */
package cn.nornerio.report.service;

import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.report.entity.ReportManualSource;
import cn.nornerio.report.repository.ReportManualSourceRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportManualSourceServiceImpl extends BaseServiceImpl<ReportManualSource> implements ReportManualSourceService {

    /**
     * Spring fills this field by injection, so it stays null if the class is built with new
     * outside the container.
     */
    @Autowired
    private ReportManualSourceRepository manualSourceRepository;

    @Override
    public List<ReportManualSource> queryManualSource(String reportCode, String corpId) {
        return manualSourceRepository.queryManualSource(reportCode, corpId);
    }

    @Override
    public void _deleteByReportCode(String reportCode, String corpId) {
        manualSourceRepository._deleteByReportCode(reportCode, corpId);
    }
}
