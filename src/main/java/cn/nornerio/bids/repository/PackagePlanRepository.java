package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.PackagePlan;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * @title Dao层接口定义
 * @description 打包规划Repository方法
 */
public interface PackagePlanRepository extends BaseRepository<PackagePlan> {

    /**
     * 根据主键查询数据(Map方式返回)
     * @param ids
     * @return
     */
    List<Map> queryMapByIds(String... ids);

    /**
     * 根据参数查询数据
     * @param packagePlan
     * @return
     */
    List<PackagePlan> queryByParams(PackagePlan packagePlan);

    /**
     * 根据参数查询数据（Map方式返回）
     * @param packagePlan
     * @return
     */
    List<Map> queryMapByParams(PackagePlan packagePlan);

    /**
     * 根据参数分页查询数据
     * @param packagePlan
     * @return
     */
    List<PackagePlan> queryPageByParams(PackagePlan packagePlan);

    /**
     * 根据参数分页查询数据(Map方式返回)
     * @param packagePlan
     * @return
     */
    List<Map> queryPageMapByParams(PackagePlan packagePlan);

    /**
     * 根据参数更新数据
     * @param updateParam
     */
    void updateByParam(PackagePlan updateParam);

    /**
     * 修改isNew=0
     * @param id
     */
    void setIsNewToZero(String... id);
}
