/*
 * Implements AppQueryRelationService. Each query and updateByParam passes straight to
 * AppQueryRelationRepository, while saveEntity and updateEntity first call checkAppQueryRelation
 * and then the save or update inherited from BaseServiceImpl.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.AppQueryRelation;
import cn.nornerio.bids.repository.AppQueryRelationRepository;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppQueryRelationServiceImpl extends BaseServiceImpl<AppQueryRelation> implements AppQueryRelationService {


    /**
     * Spring injects this repository for the custom queries. Plain save and update come from the
     * base class.
     */
    @Autowired
    private AppQueryRelationRepository appQueryRelationRepository;


    @Override
    public List<Map> queryMapByIds(String... ids) {
        return appQueryRelationRepository.queryMapByIds(ids);
    }

    @Override
    public List<AppQueryRelation> queryByParams(AppQueryRelation appQueryRelation) {
        return appQueryRelationRepository.queryByParams(appQueryRelation);
    }

    @Override
    public List<Map> queryMapByParams(AppQueryRelation appQueryRelation) {
        return appQueryRelationRepository.queryMapByParams(appQueryRelation);
    }

    @Override
    public List<AppQueryRelation> queryPageByParams(AppQueryRelation appQueryRelation) {
        return appQueryRelationRepository.queryPageByParams(appQueryRelation);
    }

    @Override
    public List<Map> queryPageMapByParams(AppQueryRelation appQueryRelation) {
        return appQueryRelationRepository.queryPageMapByParams(appQueryRelation);
    }

    @Override
    public void saveEntity(AppQueryRelation... appQueryRelation) {
        this.checkAppQueryRelation(appQueryRelation);
        for(AppQueryRelation tmp : appQueryRelation){
            //TODO 数据校验 修改默认值等相关操作
        }
        // The whole array goes to the inherited save in one call.
        this.save(appQueryRelation);
        for(AppQueryRelation tmp : appQueryRelation){
            //TODO 保存成功之后触发的操作
        }
    }

    @Override
    public void updateEntity(AppQueryRelation... appQueryRelation) {
        this.checkAppQueryRelation(appQueryRelation);
        // Updates run through the same check as saves before the inherited batch update.
        this.update(appQueryRelation);
    }

    @Override
    public void updateByParam(AppQueryRelation updateParam) {
        // This goes to the repository directly, without checkAppQueryRelation.
        appQueryRelationRepository.updateByParam(updateParam);
    }

    private void checkAppQueryRelation(@NotNull AppQueryRelation... appQueryRelation) {
        if(appQueryRelation.length == 1){
            //TODO 查询需要校验的数据是否存在DB重复

        }else if(appQueryRelation.length > 1){
            //TODO 查询需要校验的数据是否存在重复

            //TODO 查询需要校验的数据是否存在db重复

        }
    }
}
