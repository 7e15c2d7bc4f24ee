/*
 * Implements the DataServerInterface service as a Spring bean. Every query and the partial update
 * are passed straight to the injected repository. Batch save and update first go through the
 * private check and then call the inherited BaseServiceImpl save and update methods. The only
 * state kept is the repository reference.
 */
package cn.nornerio.fapi.service;

import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.fapi.entity.DataServerInterface;
import cn.nornerio.fapi.repository.DataServerInterfaceRepository;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataServerInterfaceServiceImpl extends BaseServiceImpl<DataServerInterface> implements DataServerInterfaceService{

    /**
     * Spring injects this field, and every query method and updateByParam rely on it, so the bean
     * must be created by the container and not with new.
     */
    @Autowired
    private DataServerInterfaceRepository dataServerInterfaceRepository;

    @Override
    public List<Map> queryMapByIds(String... ids) {
        return this.dataServerInterfaceRepository.queryMapByIds(ids);
    }

    @Override
    public  List<DataServerInterface> queryByParams(DataServerInterface dataServerInterface){
        return this.dataServerInterfaceRepository.queryByParams(dataServerInterface);
    }

    @Override
    public  List<Map> queryMapByParams(DataServerInterface dataServerInterface){
       return this.dataServerInterfaceRepository.queryMapByParams(dataServerInterface);
    }

    @Override
    public  List<DataServerInterface> queryPageByParams(DataServerInterface dataServerInterface){
      return this.dataServerInterfaceRepository.queryPageByParams(dataServerInterface);
    }

    @Override
    public  List<Map> queryPageMapByParams(DataServerInterface dataServerInterface){
       return this.dataServerInterfaceRepository.queryPageMapByParams(dataServerInterface);
    }

    /**
     * 保存实体
     * @param dataServerInterface
     */
    @Override
    public  void saveEntity(DataServerInterface... dataServerInterface){
        this.checkDataServerInterface(dataServerInterface);
        for(DataServerInterface dsi:dataServerInterface){
        }
        // Persists the whole array in one call to the inherited save, after the check has been
        // given all of the entities.
        this.save(dataServerInterface);
        for(DataServerInterface dsi:dataServerInterface){
        }
    }


    /**
     * 更新实体
     * @param dataServerInterface
     */
    @Override
    public  void updateEntity(DataServerInterface... dataServerInterface){
        this.checkDataServerInterface(dataServerInterface);
        this.update(dataServerInterface);
    }

    /**
     * 简单更新
     * @param updateParam
     */
    @Override
    public  void updateByParam(DataServerInterface updateParam){
        // Goes to the repository directly and skips both the check and the inherited update that
        // updateEntity uses; the repository decides which fields of the parameter select rows and
        // which are set.
        this.dataServerInterfaceRepository.updateByParam(updateParam);
    }

    /**
     * 检验实体
     * @param dataServerInterface
     */
    private void checkDataServerInterface(@NotNull DataServerInterface... dataServerInterface){
        /* 暂无校验逻辑 */
        if ((dataServerInterface.length == 1) || (dataServerInterface.length > 1)){
        }

    }


}
