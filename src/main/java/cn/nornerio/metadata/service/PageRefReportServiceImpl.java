/*
 * Manages which pages a report is bound to and what a directory exposes to report consumers.
 * saveOrUpdateEntity replaces all links of one report, rejects pages already bound elsewhere, and
 * stamps each link with the page name and a route path built by walking the directory tree to its
 * root. queryByDirId goes the other way, from a directory's pages to their links, and for open
 * reports adds the condition fields from ReportConditionService. It depends on
 * GenPageContentService and GenDirTreeService, the latter itself calling back into this service.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.core.web.WebUtils;
import cn.nornerio.metadata.constant.Const;
import cn.nornerio.metadata.entity.GenDirTree;
import cn.nornerio.metadata.entity.GenPageContent;
import cn.nornerio.metadata.entity.PageRefReport;
import cn.nornerio.metadata.repository.PageRefReportRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PageRefReportServiceImpl extends BaseServiceImpl<PageRefReport> implements PageRefReportService {

    @Autowired
    GenPageContentService pageContentService;

    @Autowired
    GenDirTreeService dirTreeService;

    @Autowired
    PageRefReportRepository pageRefReportRepository;

    @Autowired
    ReportConditionService reportConditionService;

    /**
     * Treats the list as belonging to a single report: the report code of the first element
     * decides which existing links are deleted, and an empty or null list does nothing.
     */
    @Override
    public void saveOrUpdateEntity(List<PageRefReport> pageRefReports) {
        if (CollectionUtils.isNotEmpty(pageRefReports)) {
            String reportCode = pageRefReports.get(0).getReportCode();
            // Old links of this report are removed before the in-use check, so pages the report
            // already owned are not reported as taken by itself; any remaining hit belongs to
            // another report.
            pageRefReportRepository.deleteByReportCode(reportCode);
            List<String> pageIds = new ArrayList<>();
            for (PageRefReport pageRefReport : pageRefReports) {
                pageIds.add(pageRefReport.getPageId());
            }
            // 判断页面是否已经被使用
            List<Map> usedRefs = pageRefReportRepository.queryByPageIds(pageIds.toArray(new String[0]));
            if (CollectionUtils.isNotEmpty(usedRefs)) {
                StringBuffer stringBuffer = new StringBuffer();
                for (Map refReport : usedRefs) {
                    // Names are quoted and concatenated without a separator, e.g. pages A and B
                    // give "\"A\"\"B\"" followed by the in-use text, passed as the message
                    // argument of the exception.
                    stringBuffer.append("\"" + MapUtils.getString(refReport, "pageName") + "\"");
                }
                stringBuffer.append("已经被使用");
                throw new BaseRunTimeException("metadata.page.inUse", new String[]{stringBuffer.toString()});
            }

            // A link whose pageId matches no loaded page is still saved, just without page name or
            // route path.
            List<GenPageContent> pageContents = pageContentService.findByIds(pageIds.toArray(new String[0]));
            for (PageRefReport refReport : pageRefReports) {
                for (GenPageContent pageContent : pageContents) {
                    if (refReport.getPageId().equals(pageContent.getId())) {
                        refReport.setPageName(pageContent.getPageName());
                        GenDirTree dirTree = dirTreeService.findOne(pageContent.getDirId());
                        LinkedList<String> dirCodes = new LinkedList();
                        // Climbs parent links until a node of type "root", adding each code at the
                        // front so the list reads from top to bottom; the root's own code is
                        // excluded.
                        while (true) {
                            if ("root".equals(dirTree.getNodeType())) {
                                break;
                            }
                            dirCodes.addFirst(dirTree.getDirCode());
                            dirTree = dirTreeService.findOne(dirTree.getParentId());
                        }
                        StringBuilder sb = new StringBuilder();
                        // For root > "sales" > "monthly" the builder holds
                        // separator+"sales"+separator+"monthly", and removing the first character
                        // below strips the start of that leading separator.
                        for (String s : dirCodes) {
                            sb.append(Const.AUTO_ROUTH_SEPARATOR).append(s);
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(0);
                        }
                        // A page directly under the root yields an empty builder, giving "/main//"
                        // + pageCode.
                        refReport.setRoutePath("/main/" + sb.toString() + "/" + pageContent.getPageCode());
                        break;
                    }
                }

            }
            // Saves the same objects that were passed in, now carrying page name and route path.
            this.save(pageRefReports.toArray(new PageRefReport[0]));
        }
    }

    @Override
    public List<PageRefReport> queryReportCode(String reportCode) {
        return pageRefReportRepository.queryByReportCode(reportCode);
    }

    /**
     * Walks from a directory to its pages, then to report links for those page ids; each result
     * map carries the route path under the key "routhPath", the report code and an isOpen flag.
     */
    @Override
    public List<Map> queryByDirId(String dirId) {
        List<Map> pages = pageContentService.queryDirId(dirId);
        String[] pageIds = CollectionUtils.getValuesByKey(pages, "id");
        List<Map> pageRefReports = pageRefReportRepository.queryByPageIds(pageIds);
        List<Map> result = new ArrayList<>();
        for (Map pageRefReport : pageRefReports) {
            Map reportInfo = new HashMap();
            reportInfo.put("routhPath", MapUtils.getString(pageRefReport, "routePath"));
            String reportCode = MapUtils.getString(pageRefReport, "reportCode");
            reportInfo.put("reportCode", reportCode);
            // A missing or null isOpen counts as 0, so only links explicitly flagged 1 get
            // condition fields.
            Integer isOpen = MapUtils.getInteger(pageRefReport, "isOpen", 0);
            reportInfo.put("isOpen", isOpen);
            if (isOpen == 1) {
                // Conditions are looked up for the corporation of the logged-in user, so results
                // depend on the current web request's login.
                reportInfo.put("condition", reportConditionService.queryConditionAttr(reportCode, WebUtils.getLoginUserCorpId()));
            }
            result.add(reportInfo);
        }
        return result;
    }

    @Override
    public void deleteByReportCode(String reportCode) {
        pageRefReportRepository.deleteByReportCode(reportCode);
    }
}
