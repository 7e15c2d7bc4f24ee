/*
 * Handles data-model requests for business objects: a paged search by a single param string, two
 * Excel downloads, and an Excel upload that is parsed and returned as rows. Parameters come from
 * the BaseController helpers and MetadataExcelUtil builds or reads the workbooks. WebUtils sends
 * each generated workbook as a file named after the table code with an .xlsx suffix.
 */
package cn.nornerio.metadata.controller;

import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;
import cn.nornerio.core.web.WebUtils;
import cn.nornerio.metadata.entity.GenBizObject;
import cn.nornerio.metadata.entity.GenBizObjectAttr;
import cn.nornerio.metadata.service.GenBizObjectAttrService;
import cn.nornerio.metadata.service.GenBizObjectService;
import cn.nornerio.metadata.util.MetadataExcelUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 数据模型
 * </p>
 */
@WebController
public class MetadataController extends BaseController {

    @Autowired
    private GenBizObjectService genBizObjectService;

    @Autowired
    private GenBizObjectAttrService genBizObjectAttrService;

    public void queryPageByParams() {
        Map<String,Object> map= getParamMap();
        String param= MapUtils.getString(map,"param");
        List<GenBizObject> list=genBizObjectService.queryPageByParams(param);
        ResponseData responseData=new ResponseData(list);
        super.render(responseData);
    }

    public void exportExcel() throws IOException {
        Map<String,Object> paramMap= getParamMap();
        String tableCode=MapUtils.getString(paramMap,"tableCode");
        // An unknown table code stops the export with the same message key that MetadataPool uses,
        // before any workbook is built.
        GenBizObject genBizObject=genBizObjectService.queryByTableCode(tableCode);
        if(genBizObject==null){
            throw new BaseRunTimeException("generate.bizObject.noTableCode",new String[]{"'"+tableCode+"'"});
        }
        List<GenBizObjectAttr> genBizObjectAttrs=genBizObjectAttrService.query(genBizObject.getId());
        ByteArrayOutputStream output = MetadataExcelUtil.exportExcel(genBizObject,genBizObjectAttrs);
        WebUtils.renderDownload(output.toByteArray(), tableCode+".xlsx");

    }

    public void exportDataExcel() throws IOException{
        Map<String,Object> paramMap= getParamMap();
        String tableCode=MapUtils.getString(paramMap,"tableCode");
        // The rows to export come from the request itself under "data", and nothing is queried;
        // the cast to a list of maps is not checked at runtime.
        List<Map> data= (List<Map>) paramMap.get("data");
        ByteArrayOutputStream outputStream = MetadataExcelUtil.exportTableDataExcel(tableCode,data);
        WebUtils.renderDownload(outputStream.toByteArray(), tableCode+".xlsx");
    }

    public void importExcel(@RequestParam("flyFile") MultipartFile[] file) throws IOException, InvalidFormatException {
        // Only the first uploaded file of the flyFile part is read.
        MultipartFile multipartFile = file[0];
        String name=multipartFile.getOriginalFilename();
        // Only the original file name is checked: names ending in .xlsx or .xls pass, and anything
        // else, such as report.csv, raises the only-support-excel error carrying that name.
        if(!name.endsWith(".xlsx")&&!name.endsWith(".xls")){
            throw new BaseRunTimeException("metadata.only.support.import.excel",new String[]{name});
        }
        InputStream inputStream=multipartFile.getInputStream();
        List<Map> resultMap= MetadataExcelUtil.readExcel(inputStream);
        super.render(new ResponseData(resultMap));

    }
}
