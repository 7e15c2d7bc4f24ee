/*
 * Manages page-to-report links: a batch save-or-update from a list of maps, a query by report code
 * and a delete by report code, each rendered as ResponseData.
 */
package cn.nornerio.metadata.controller;

import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;
import cn.nornerio.metadata.entity.PageRefReport;
import cn.nornerio.metadata.service.PageRefReportService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 页面与报表关系表 前端控制器
 * </p>
 */
@WebController
public class PageRefReportController extends BaseController {

    @Autowired
    private PageRefReportService pageRefReportService;


    public void saveOrUpdateEntity() {
        Map<String,Object> paramMap=getParamMap();
        // Expects the body to carry the links under "pageRefReport" as a list of maps, which
        // BeanUtil converts into PageRefReport beans before the service saves or updates them.
        List listMap =(List<Map>) paramMap.get("pageRefReport");
        List<PageRefReport> pageRefReports = BeanUtil.convertMapsToBeans(listMap, PageRefReport.class);
        pageRefReportService.saveOrUpdateEntity(pageRefReports);
        // Sends the converted beans back in the response as they stand after the service call.
        super.render(new ResponseData(pageRefReports));
    }

    /**
     * 方法描述：根据报表编码查询页面关系
     */
    public void queryByReportCode() {
        String reportCode=MapUtils.getString(getParamMap(),"reportCode");
        List<PageRefReport>result= pageRefReportService.queryReportCode(reportCode);
        super.render(new ResponseData(result));
    }

    /**
     * 方法描述：根据报表编码删除
     */
    public void deleteByReportCode(){
        String reportCode=MapUtils.getString(getParamMap(),"reportCode");
        pageRefReportService.deleteByReportCode(reportCode);
        // Renders an empty ResponseData to signal that the delete finished.
        super.render(new ResponseData());
    }
}
