/*
 * Implements AppService on AppRepository, with one rule enforced: app_code must be unique.
 * saveEntity and updateEntity both run checkApp before the inherited save or update. For one app,
 * a stored row with the same code must be that same app, matched by id. For several apps, the
 * codes in the batch must be distinct, and every stored row matching any of those codes must have
 * the id of one of the submitted apps.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.App;
import cn.nornerio.bids.repository.AppRepository;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppServiceImpl extends BaseServiceImpl<App> implements AppService {


    @Autowired
    private AppRepository appRepository;


    @Override
    public List<Map> queryMapByIds(String... ids) {
        return appRepository.queryMapByIds(ids);
    }

    @Override
    public List<App> queryByParams(App app) {
        return appRepository.queryByParams(app);
    }

    @Override
    public List<Map> queryMapByParams(App app) {
        return appRepository.queryMapByParams(app);
    }

    @Override
    public List<App> queryPageByParams(App app) {
        return appRepository.queryPageByParams(app);
    }

    @Override
    public List<Map> queryPageMapByParams(App app) {
        return appRepository.queryPageMapByParams(app);
    }

    @Override
    public void saveEntity(App... app) {
        this.checkApp(app);
        for(App tmp : app){
            //TODO 数据校验 修改默认值等相关操作
        }
        this.save(app);
        for(App tmp : app){
            //TODO 保存成功之后触发的操作
        }
    }

    @Override
    public void updateEntity(App... app) {
        this.checkApp(app);
        this.update(app);
    }

    @Override
    public void updateByParam(App updateParam) {
        appRepository.updateByParam(updateParam);
    }

    private void checkApp(@NotNull App... app) {
        // 校验重复数据
        if(app.length == 1){
            //查询需要校验的数据是否存在DB重复
            List<Map> app_coderesult = appRepository.queryByApp_codes(app[0].getApp_code());
            if(CollectionUtils.isNotEmpty(app_coderesult) && !MapUtils.getString(app_coderesult.get(0),"id").equals(app[0].getId())){
                throw new BaseRunTimeException("sys.attrList.db.duplicateKey",new String[]{"应用编码"});
            }

        }else if(app.length > 1){
            //查询需要校验的数据是否存在重复
            Set<String> app_codeSet = new HashSet<>();
            for (App object : app) {
                app_codeSet.add(object.getApp_code());
            }
            // For codes "a", "b", "a", the set holds 2 entries, which is fewer than 3 apps, so the
            // in-batch duplicate error is raised. Null codes also collapse into one set entry.
            if(app_codeSet.size() < app.length){
                throw new BaseRunTimeException("sys.attrList.in.duplicateKey",new String[]{"应用编码"});
            }

            //查询需要校验的数据是否存在db重复：库中同编码的记录必须属于本次提交的数据
            List<Map> app_coderesult = appRepository.queryByApp_codes(app_codeSet.toArray(new String[0]));
            if(CollectionUtils.isNotEmpty(app_coderesult)){
                for (Map map : app_coderesult) {
                    String id = MapUtils.getString(map, "id");
                    boolean found = false;
                    for (App object : app) {
                        String objectId = object.getId();
                        if (id.equals(objectId)) {
                            found = true;
                            break;
                        }
                    }
                    if(!found){
                        // The message key differs from the in-batch error above, so callers can
                        // tell a clash inside the batch from a clash with stored data.
                        throw new BaseRunTimeException("sys.attrList.db.duplicateKey",new String[]{"应用编码"});
                    }
                }
            }
        }
    }
}
