/*
 * Serves web actions that save, update, look up and delete PackagePlan records. Every method binds
 * the request with getParamObj or reads it as a map with getParamMap, then calls
 * PackagePlanService and renders the service result or the input back as ResponseData. Batch
 * payloads are read from the packagePlan and ids keys, and a null id is the only signal used to
 * pick an insert over an update.
 */
package cn.nornerio.bids.controller;

import cn.nornerio.bids.entity.PackagePlan;
import cn.nornerio.bids.service.PackagePlanService;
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
public class PackagePlanController extends BaseController {
    /**
     * Spring supplies this service; all reads and writes go through it.
     */
    @Autowired
    private PackagePlanService packagePlanService;

    /**
     * 保存单实体
     */
    public void saveEntity() {
        // The bound PackagePlan is passed to saveEntity and returned to the client as it stands
        // afterwards.
        PackagePlan packagePlan = this.getParamObj(PackagePlan.class);
        packagePlanService.saveEntity(packagePlan);
        super.render(new ResponseData(packagePlan));
    }

    /**
     * 实体集合保存
     */
    public void batchSave() {
        Map<String, Object> paramMap = this.getParamMap();
        // The raw cast expects a List of maps under packagePlan, which BeanUtil turns into
        // PackagePlan beans.
        List listMap = (List) paramMap.get("packagePlan");
        List<PackagePlan> packagePlans = BeanUtil.convertMapsToBeans(listMap, PackagePlan.class);
        List<PackagePlan> saveArr = new ArrayList<>();
        List<PackagePlan> updateArr = new ArrayList<>();
        // The entities are split by id: a null id goes to the insert list and anything else goes
        // to the update list. For example, ids "3", null gives one update and one insert.
        for (PackagePlan packagePlan : packagePlans) {
            if (packagePlan.getId() == null) {
                saveArr.add(packagePlan);
            } else {
                updateArr.add(packagePlan);
            }
        }
        // saveEntity and updateEntity are both called every time, possibly with empty arrays, and
        // the insert runs first.
        packagePlanService.saveEntity(saveArr.toArray(new PackagePlan[0]));
        packagePlanService.updateEntity(updateArr.toArray(new PackagePlan[0]));
        super.render(new ResponseData(packagePlans));
    }

    /**
     * 实体集合整体保存
     */
    public void batchWholeSave(){
        Map<String, Object> paramMap = this.getParamMap();
        List listMap = (List) paramMap.get("packagePlan");
        List<PackagePlan> packagePlans = BeanUtil.convertMapsToBeans(listMap,PackagePlan.class);
        // saveWhole receives every converted plan at once; this action does not sort them into new
        // and existing.
        packagePlanService.saveWhole(packagePlans.toArray(new PackagePlan[0]));
        super.render(new ResponseData(packagePlans));
    }

    /**
     * 根据ID查询
     */
    public  void queryById(){
        Map map = this.getParamMap();
        // findOne receives null when the id parameter is absent, because MapUtils.getString
        // returns null for a missing key.
        PackagePlan result = packagePlanService.findOne(MapUtils.getString(map,"id"));
        super.render(new ResponseData(result));
    }

    /**
     * 更新单实体
     */
    public void updateEntity(){
        PackagePlan packagePlan = this.getParamObj(PackagePlan.class);
        packagePlanService.updateEntity(packagePlan);
        super.render(new ResponseData(packagePlan));
    }

    /**
     * 保存或者更新单实体
     */
    public void saveOrUpdate(){
        PackagePlan packagePlan = this.getParamObj(PackagePlan.class);
        // This action uses save and _updateEntityById instead of saveEntity and updateEntity, each
        // with a single-element array.
        if (packagePlan.getId() == null) {
            packagePlanService.save(new PackagePlan[]{packagePlan});
        } else {
            packagePlanService._updateEntityById(new PackagePlan[]{packagePlan});
        }
        super.render(new ResponseData(packagePlan));
    }

    /**
     * 根据id删除
     */
    public void deleteById(){
        Map map = this.getParamMap();
        // A one-element array lets the same delete method serve single and batch removal.
        packagePlanService.delete(new String[]{MapUtils.getString(map,"id")});
        super.render(new ResponseData());
    }

    /**
     * 批量删除
     */
    public void batchDelete(){
        Map map = this.getParamMap();
        // ids must be present as a list of strings, otherwise the toArray conversion fails.
        List<String> ids = (List<String>) map.get("ids");
        packagePlanService.delete(ids.toArray(new String[0]));
        super.render(new ResponseData());
    }

    /**
     * 根据传入实体查询
     */
    public void queryByParam(){
        PackagePlan condition = this.getParamObj(PackagePlan.class);
        List<PackagePlan> result =  packagePlanService.queryByParams(condition);
        super.render(new ResponseData(result));
    }

    /**
     * 根据传入实体查询（分页）
     */
    public void queryPageByParam(){
        PackagePlan condition = this.getParamObj(PackagePlan.class);
        List<PackagePlan> result =  packagePlanService.queryPageByParams(condition);
        super.render(new ResponseData(result));
    }

    /**
     * 根据ID list批量查询
     */
    public void queryByIds(){
        Map<String,Object> map = this.getParamMap();
        List<String> ids = (List<String>) map.get("ids");
        List<PackagePlan> result = packagePlanService.findByIds(ids.toArray(new String[0]));
        super.render(new ResponseData(result));
    }

    /**
     * 根据实体更新
     */
    public void updateByParam(){
        PackagePlan updateParam = this.getParamObj(PackagePlan.class);
        // Only an empty ResponseData is rendered; the update parameter is not echoed.
        packagePlanService.updateByParam(updateParam);
        super.render(new ResponseData());
    }
}
