/*
 * Serves the page list of one directory. The request is bound onto a GenPageContent only to read
 * its dirId, which is passed to GenPageContentService, and the returned maps are rendered in a
 * ResponseData.
 */
package cn.nornerio.metadata.controller;

import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;
import cn.nornerio.metadata.entity.GenPageContent;
import cn.nornerio.metadata.service.GenPageContentService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 页面 前端控制器
 * </p>
 */
@WebController
public class GenPageContentController extends BaseController {

    @Autowired
    private GenPageContentService genPageContentService;

    public void queryByDirId() {
        GenPageContent pageContent = this.getParamObj(GenPageContent.class);
        List<Map> pageList = genPageContentService.queryDirId(pageContent.getDirId());
        super.render(new ResponseData(pageList));
    }
}
