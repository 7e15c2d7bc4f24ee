/*
 * Implements the filter service, mostly by passing each call to AppQueryRelationFilterRepository.
 * saveEntity and updateEntity call checkAppQueryRelationFilter and then the inherited save or
 * update. updateByRelationId brings the stored filters of one relation into line with a submitted
 * list: stored ids missing from the list are deleted, entries without an id are inserted, entries
 * with an id are updated, and every entry is given the relation id.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.AppQueryRelationFilter;
import cn.nornerio.bids.repository.AppQueryRelationFilterRepository;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppQueryRelationFilterServiceImpl extends BaseServiceImpl<AppQueryRelationFilter> implements AppQueryRelationFilterService {


    @Autowired
    private AppQueryRelationFilterRepository appQueryRelationFilterRepository;

    @Override
    public List<Map> queryMapByIds(String... ids){
        return appQueryRelationFilterRepository.queryMapByIds(ids);
    }

    @Override
    public List<AppQueryRelationFilter> queryByParams(AppQueryRelationFilter appQueryRelationFilter){
        return appQueryRelationFilterRepository.queryByParams(appQueryRelationFilter);
    }

    @Override
    public List<Map> queryMapByParams(AppQueryRelationFilter appQueryRelationFilter){
        return appQueryRelationFilterRepository.queryMapByParams(appQueryRelationFilter);
    }

    @Override
    public List<AppQueryRelationFilter> queryPageByParams(AppQueryRelationFilter appQueryRelationFilter){
        return appQueryRelationFilterRepository.queryPageByParams(appQueryRelationFilter);
    }

    @Override
    public List<Map> queryPageMapByParams(AppQueryRelationFilter appQueryRelationFilter){
        return appQueryRelationFilterRepository.queryPageMapByParams(appQueryRelationFilter);
    }

    @Override
    public void saveEntity(AppQueryRelationFilter... appQueryRelationFilter) {
        this.checkAppQueryRelationFilter(appQueryRelationFilter);
        for(AppQueryRelationFilter tmp : appQueryRelationFilter){
            //TODO 数据校验 修改默认值等相关操作
        }
        this.save(appQueryRelationFilter);
        for(AppQueryRelationFilter tmp : appQueryRelationFilter){
            //TODO 保存成功之后触发的操作
        }
    }

    @Override
    public void updateEntity(AppQueryRelationFilter... appQueryRelationFilter) {
        this.checkAppQueryRelationFilter(appQueryRelationFilter);
        this.update(appQueryRelationFilter);
    }

    @Override
    public void updateByParam(AppQueryRelationFilter updateParam){
        appQueryRelationFilterRepository.updateByParam(updateParam);
    }

    private void checkAppQueryRelationFilter(@NotNull AppQueryRelationFilter... appQueryRelationFilter){
        if(appQueryRelationFilter.length == 1){
            //TODO 查询需要校验的数据是否存在DB重复

        }else if(appQueryRelationFilter.length > 1){
            //TODO 查询需要校验的数据是否存在重复

            //TODO 查询需要校验的数据是否存在db重复

        }
    }


    @Override
    public List<Map> queryByRelationId(String... relation_id) {
       return appQueryRelationFilterRepository.queryByRelationId(relation_id);
    }

    @Override
    public void deleteByRelationId(String... relation_id) {
        appQueryRelationFilterRepository.deleteByRelationId(relation_id);
    }

    @Override
    public List<String> updateByRelationId(String mainId, List<AppQueryRelationFilter> appQueryRelationFilters) {
        // Reads the rows currently stored under mainId and collects their id column for comparison
        // with the submitted list.
        List<Map> appQueryRelationFilterList = queryByRelationId(mainId);
        List<String> appQueryRelationFilterIds = CollectionUtils.getValueListByKey(appQueryRelationFilterList, "id", true);
        // An empty submitted list means remove everything: all rows under mainId are deleted and
        // all of their ids are returned.
        if(CollectionUtils.isEmpty(appQueryRelationFilters)){
            deleteByRelationId(mainId);
            return appQueryRelationFilterIds;
        }
        List<String> deleteIds = new ArrayList<String>();
        List<AppQueryRelationFilter> addList = new ArrayList<AppQueryRelationFilter>();
        List<AppQueryRelationFilter> updateList = new ArrayList<AppQueryRelationFilter>();
        //将原先存在，但是现在没有的id记录出来，作为结果返回
        for (String appQueryRelationFilterId : appQueryRelationFilterIds) {
            boolean flag = true;
            for (AppQueryRelationFilter appQueryRelationFilter : appQueryRelationFilters) {
                if(StringUtil.equals(appQueryRelationFilterId,appQueryRelationFilter.getId())){
                    flag = false;
                    break;
                }
            }
            if(flag) {
                deleteIds.add(appQueryRelationFilterId);
            }
        }
        // Deletes run before any insert or update and are issued even when deleteIds is empty.
        _deleteByIds(deleteIds.toArray(new String[0]));

        //根据id判断是需要进行更新操作还是进行新增操作
        for (AppQueryRelationFilter appQueryRelationFilter : appQueryRelationFilters) {
            // The relation id is written on every entry, so an entry carrying an id from another
            // relation is also moved under mainId when it is updated.
            appQueryRelationFilter.setRelation_id(mainId);
            // An empty id marks a new row. Continuing the example, the id-less entry is inserted
            // and a and c are updated.
            if(StringUtil.isEmpty(appQueryRelationFilter.getId())){
                addList.add(appQueryRelationFilter);
            }
            else{
                updateList.add(appQueryRelationFilter);
            }
        }
        saveEntity(addList.toArray(new AppQueryRelationFilter[0]));
        // Updates are skipped when no submitted entry carried an id. Inserts above are always
        // called, even with an empty array.
        if (CollectionUtils.isNotEmpty(updateList)) {
            updateEntity(updateList.toArray(new AppQueryRelationFilter[0]));
        }
        // Only the removed ids are returned. Inserted rows are not reported.
        return deleteIds;
    }
}
