/*
 * Exposes create, read, update and delete operations on ExportExcelJobLog records. Each operation
 * reads request parameters through the base controller, passes them to ExportExcelJobLogService
 * and renders the result. Single and batch saves decide between insert and update by whether the
 * id is null. Batch calls expect either a list of maps under the exportExcelJobLog key or a list
 * of strings under ids.
 */
package cn.nornerio.bids.controller;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.service.ExportExcelJobLogService;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * excel导出任务记录 - controller
 */
@WebController
public class ExportExcelJobLogController extends BaseController {

    @Autowired
    private ExportExcelJobLogService exportExcelJobLogService;

    /* 保存实体 */
    public void saveEntity() {
        ExportExcelJobLog exportExcelJobLog = super.getParamObj(ExportExcelJobLog.class);
        exportExcelJobLogService.saveEntity(exportExcelJobLog);
        super.render(new ResponseData(exportExcelJobLog));
    }

    /* 批量保存非全量字段 */
    public void batchSave() {
        Map<String, Object> paramMap = super.getParamMap();
        List listMap = (List) paramMap.get("exportExcelJobLog");
        // Each element of the list is a map that is converted into an ExportExcelJobLog bean.
        List<ExportExcelJobLog> exportExcelJobLogs = BeanUtil.convertMapsToBeans(listMap, ExportExcelJobLog.class);
        List<ExportExcelJobLog> saveArr = new ArrayList<>();
        List<ExportExcelJobLog> updateArr = new ArrayList<>();
        for(ExportExcelJobLog exportExcelJobLog : exportExcelJobLogs) {
            // A null id sends a row to insert; any other id, even an empty string, sends it to
            // update.
            if(exportExcelJobLog.getId() == null) {
                saveArr.add(exportExcelJobLog);
            } else {
                updateArr.add(exportExcelJobLog);
            }
        }

        // Both calls run even when a list is empty, in which case they receive a zero-length
        // array.
        exportExcelJobLogService.saveEntity(saveArr.toArray(new ExportExcelJobLog[0]));
        exportExcelJobLogService.updateEntity(updateArr.toArray(new ExportExcelJobLog[0]));

        // Responds with all converted beans, both inserted and updated, in their original order.
        super.render(new ResponseData(exportExcelJobLogs));
    }

    /* 批量保存全量字段 */
    public void batchWholeSave() {
        Map<String, Object> paramMap = super.getParamMap();
        List listMap = (List) paramMap.get("exportExcelJobLog");
        List<ExportExcelJobLog> exportExcelJobLogs = BeanUtil.convertMapsToBeans(listMap, ExportExcelJobLog.class);
        // Every row goes to saveWhole whatever its id, whereas batchSave splits rows by id.
        exportExcelJobLogService.saveWhole(exportExcelJobLogs.toArray(new ExportExcelJobLog[0]));
        super.render(new ResponseData(exportExcelJobLogs));
    }

    /*通过id查询ExportExcelJobLog对象*/
    public void queryById() {
        Map map = super.getParamMap();
        ExportExcelJobLog result = exportExcelJobLogService.findOne(MapUtils.getString(map,"id"));
        super.render(new ResponseData(result));
    }

    public void updateEntity() {
        ExportExcelJobLog exportExcelJobLog = super.getParamObj(ExportExcelJobLog.class);
        exportExcelJobLogService.updateEntity(exportExcelJobLog);
        super.render(new ResponseData(exportExcelJobLog));
    }

    // 保存或更新
    public void saveOrUpdate() {
        ExportExcelJobLog exportExcelJobLog = super.getParamObj(ExportExcelJobLog.class);
        // Uses the same null-id rule as batchSave, but calls save and _updateEntityById instead of
        // saveEntity and updateEntity.
        if(exportExcelJobLog.getId() == null) {
            exportExcelJobLogService.save(exportExcelJobLog);
        } else {
            exportExcelJobLogService._updateEntityById(exportExcelJobLog);
        }

        super.render(new ResponseData(exportExcelJobLog));
    }

    /*通过id删除*/
    public void deleteById() {
        Map map = super.getParamMap();
        exportExcelJobLogService.delete(MapUtils.getString(map,"id"));
        super.render(new ResponseData());
    }

    /*批量删除*/
    public void batchDelete() {
        Map map = super.getParamMap();
        // The ids value is cast unchecked to a list of strings, then converted to an array.
        List<String> ids = (List<String>) map.get("ids");
        exportExcelJobLogService.delete(ids.toArray(new String[0]));
        super.render(new ResponseData());
    }

    /*通过ExportExcelJobLog参数对象查询集合*/
    public void queryByParam() {
        ExportExcelJobLog condition = super.getParamObj(ExportExcelJobLog.class);
        // The posted object itself is the condition passed to queryByParams.
        List<ExportExcelJobLog> result =  exportExcelJobLogService.queryByParams(condition);
        super.render(new ResponseData(result));
    }

    public void queryPageByParam() {
        ExportExcelJobLog condition = super.getParamObj(ExportExcelJobLog.class);
        List<ExportExcelJobLog> result =  exportExcelJobLogService.queryPageByParams(condition);
        super.render(new ResponseData(result));
    }

    /*通过ids批量查询*/
    public void queryByIds() {
        Map<String, Object> map = super.getParamMap();
        // Uses the same unchecked cast of ids as batchDelete.
        List<String> ids = (List<String>) map.get("ids");
        List<ExportExcelJobLog> result =  exportExcelJobLogService.findByIds(ids.toArray(new String[0]));
        super.render(new ResponseData(result));
    }

    public void updateByParam() {
        ExportExcelJobLog updateParam = super.getParamObj(ExportExcelJobLog.class);
        // The whole posted object is handed to updateByParam, and the response carries no data.
        exportExcelJobLogService.updateByParam(updateParam);
        super.render(new ResponseData());
    }
}
