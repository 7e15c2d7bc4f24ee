/*
 * Declares queries over page-to-report links: rows as maps for given page ids, removal of every
 * link for a report code, and the links of one report code.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.PageRefReport;

import java.util.List;
import java.util.Map;

/**
 * 页面报表关系repository
 */
public interface PageRefReportRepository extends BaseRepository<PageRefReport>{
    /**
     * 根据页面id查询所有关联报表
     * @param pageId
     * @return
     */
    List<Map> queryByPageIds(String... pageId);

    void deleteByReportCode(String reportCode);

    /**
     * 根据报表编码查询报表页面关系
     */
    List<PageRefReport> queryByReportCode(String reportCode);
}
