package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.ReportCondition;

import java.util.List;

/**
 * Condition的Repository.
 * @FileName ReportConditionRepository.java
 */
public interface ReportConditionRepository extends
        BaseRepository<ReportCondition> {
    /**
     * 根据报表编码查询报表条件
     * @param reportCode 报表编码
     * @param corpId 公司ID
     * @return 报表条件
     */
    List<ReportCondition> queryByreportCode(String reportCode, String corpId);

    /**
     * 根据报表编码删除报表条件
     * @param reportCode 报表编码
     * @param corpId 公司ID
     */
    void deleteByReportCode(String reportCode, String corpId);
}
