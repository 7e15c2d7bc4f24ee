/*
 * Exposes create, read, update and delete actions for ExportPackage records as web controller
 * methods. Each action reads the request through BaseController's getParamObj or getParamMap and
 * passes the entity, entity array or id array to the injected ExportPackageService. It then
 * renders the outcome wrapped in ResponseData. Whether a record is inserted or updated depends
 * only on whether its id is null.
 */
package cn.nornerio.bids.controller;

import cn.nornerio.bids.entity.ExportPackage;
import cn.nornerio.bids.service.ExportPackageService;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;

@WebController
public class ExportPackageController extends BaseController {
    /**
     * Injected by Spring; every action delegates persistence and lookup to this service, and the
     * controller keeps no other state.
     */
    @Autowired
    private ExportPackageService exportPackageService;

    /**
     * 保存单实体
     */
    public void saveEntity() {
        // Request data is bound onto a new ExportPackage, and that same object is echoed back
        // after the save.
        ExportPackage exportPackage = this.getParamObj(ExportPackage.class);
        exportPackageService.saveEntity(exportPackage);
        super.render(new ResponseData(exportPackage));
    }

    /**
     * 实体集合保存
     */
    public void batchSave() {
        Map<String, Object> paramMap = this.getParamMap();
        // The list of maps under the key exportPackage is converted to beans; the cast assumes
        // that key holds a List.
        List listMap = (List) paramMap.get("exportPackage");
        List<ExportPackage> exportPackages = BeanUtil.convertMapsToBeans(listMap, ExportPackage.class);
        List<ExportPackage> saveArr = new ArrayList<>();
        List<ExportPackage> updateArr = new ArrayList<>();
        // Entities without an id count as new and the rest as existing; for ids null, "7", null
        // the save array gets two entities and the update array gets one.
        for (ExportPackage exportPackage : exportPackages) {
            if (exportPackage.getId() == null) {
                saveArr.add(exportPackage);
            } else {
                updateArr.add(exportPackage);
            }
        }
        // Both service calls run even when one array is empty, with inserts before updates.
        exportPackageService.saveEntity(saveArr.toArray(new ExportPackage[0]));
        exportPackageService.updateEntity(updateArr.toArray(new ExportPackage[0]));
        super.render(new ResponseData(exportPackages));
    }

    /**
     * 实体集合整体保存
     */
    public void batchWholeSave(){
        Map<String, Object> paramMap = this.getParamMap();
        List listMap = (List) paramMap.get("exportPackage");
        List<ExportPackage> exportPackages = BeanUtil.convertMapsToBeans(listMap,ExportPackage.class);
        // The whole list goes to saveWhole in one call, with no split by id here.
        exportPackageService.saveWhole(exportPackages.toArray(new ExportPackage[0]));
        super.render(new ResponseData(exportPackages));
    }

    /**
     * 根据ID查询
     */
    public  void queryById(){
        Map map = this.getParamMap();
        // A request without an id passes null to findOne, since MapUtils.getString yields null for
        // a missing key.
        ExportPackage result = exportPackageService.findOne(MapUtils.getString(map,"id"));
        super.render(new ResponseData(result));
    }

    /**
     * 更新单实体
     */
    public void updateEntity(){
        ExportPackage exportPackage = this.getParamObj(ExportPackage.class);
        exportPackageService.updateEntity(exportPackage);
        super.render(new ResponseData(exportPackage));
    }

    /**
     * 保存或者更新单实体
     */
    public void saveOrUpdate(){
        ExportPackage exportPackage = this.getParamObj(ExportPackage.class);
        // Unlike saveEntity and updateEntity, this path calls the service's save and
        // _updateEntityById, each with a one-element array.
        if (exportPackage.getId() == null) {
            exportPackageService.save(new ExportPackage[]{exportPackage});
        } else {
            exportPackageService._updateEntityById(new ExportPackage[]{exportPackage});
        }
        super.render(new ResponseData(exportPackage));
    }

    /**
     * 根据id删除
     */
    public void deleteById(){
        Map map = this.getParamMap();
        // The single id is wrapped in an array so that the batch delete also handles one record.
        exportPackageService.delete(new String[]{MapUtils.getString(map,"id")});
        super.render(new ResponseData());
    }

    /**
     * 批量删除
     */
    public void batchDelete(){
        Map map = this.getParamMap();
        // The request must carry ids as a list of strings; an element of another type makes
        // toArray throw ArrayStoreException.
        List<String> ids = (List<String>) map.get("ids");
        exportPackageService.delete(ids.toArray(new String[0]));
        super.render(new ResponseData());
    }

    /**
     * 根据传入实体查询
     */
    public void queryByParam(){
        ExportPackage condition = this.getParamObj(ExportPackage.class);
        List<ExportPackage> result =  exportPackageService.queryByParams(condition);
        super.render(new ResponseData(result));
    }

    /**
     * 根据传入实体查询（分页）
     */
    public void queryPageByParam(){
        ExportPackage condition = this.getParamObj(ExportPackage.class);
        List<ExportPackage> result =  exportPackageService.queryPageByParams(condition);
        super.render(new ResponseData(result));
    }

    /**
     * 根据ID list批量查询
     */
    public void queryByIds(){
        Map<String,Object> map = this.getParamMap();
        List<String> ids = (List<String>) map.get("ids");
        List<ExportPackage> result = exportPackageService.findByIds(ids.toArray(new String[0]));
        super.render(new ResponseData(result));
    }

    /**
     * 根据实体更新
     */
    public void updateByParam(){
        // Bound fields form the update parameter, and the response carries an empty ResponseData
        // rather than the entity.
        ExportPackage updateParam = this.getParamObj(ExportPackage.class);
        exportPackageService.updateByParam(updateParam);
        super.render(new ResponseData());
    }
}
