package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.QueryParam;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * @title Dao层接口定义
 * @description bids_query_param Repository方法
 */
public interface QueryParamRepository extends BaseRepository<QueryParam> {

    /**
     * 根据主键查询数据(Map方式返回)
     * @param ids
     * @return
     */
    List<Map> queryMapByIds(String... ids);

    /**
     * 根据参数查询数据
     * @param queryParam
     * @return
     */
    List<QueryParam> queryByParams(QueryParam queryParam);

    /**
     * 根据参数查询数据（Map方式返回）
     * @param queryParam
     * @return
     */
    List<Map> queryMapByParams(QueryParam queryParam);

    /**
     * 根据参数分页查询数据
     * @param queryParam
     * @return
     */
    List<QueryParam> queryPageByParams(QueryParam queryParam);

    /**
     * 根据参数分页查询数据(Map方式返回)
     * @param queryParam
     * @return
     */
    List<Map> queryPageMapByParams(QueryParam queryParam);

    /**
     * 根据参数更新数据
     * @param updateParam
     */
    void updateByParam(QueryParam updateParam);

    /**
     * 根据主表ID查询数据（Map方式返回）
     * @param query_id
     * @return
     */
    List<Map> queryByQueryId(String... query_id);

    /**
     * 根据主表ID删除数据
     * @param query_id
     */
    void deleteByQueryId(String... query_id);
}
