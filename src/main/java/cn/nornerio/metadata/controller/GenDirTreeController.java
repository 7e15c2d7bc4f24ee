/*
 * Exposes directory-tree endpoints. Each handler reads request parameters through the
 * BaseController helpers, passes them to GenDirTreeService and renders the resulting list of maps
 * wrapped in ResponseData.
 */
package cn.nornerio.metadata.controller;

import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;
import cn.nornerio.metadata.entity.GenDirTree;
import cn.nornerio.metadata.service.GenDirTreeService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 目录 前端控制器
 * </p>
 */
@WebController
public class GenDirTreeController extends BaseController {


    @Autowired
    private GenDirTreeService genDirTreeService;

    public void queryTreeDataByDirType(){
        // Request parameters are bound onto a GenDirTree whose fields act as the filter for the
        // tree query; the result is attached to the response with setObj.
        GenDirTree dirTree = this.getParamObj(GenDirTree.class);
        ResponseData data = new ResponseData();
        List<Map> treeData = genDirTreeService.queryTreeDataByDirType(dirTree);
        data.setObj(treeData);
        super.render(data);
    }

    /**
     * 方法描述：根据模块和目录查询报表
     */
    public void queryReportInfoByModuleAndDir( ) {
        Map<String,Object> paramMap= getParamMap();
        // MapUtils.getString yields null for a missing key, so an absent moduleCode or dirCode
        // reaches the service as null.
        String moduleCode=MapUtils.getString(paramMap,"moduleCode");
        String dirCode=MapUtils.getString(paramMap,"dirCode");
        List<Map> reportInfo=genDirTreeService.queryReportInfoByModuleAndDir(moduleCode,dirCode);

        super.render(new ResponseData(reportInfo));
    }

}
