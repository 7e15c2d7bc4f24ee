package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.QueryColumn;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * @title Dao层接口定义
 * @description bids_query_column Repository方法
 */
public interface QueryColumnRepository extends BaseRepository<QueryColumn> {

    /**
     * 根据主键查询数据(Map方式返回)
     * @param ids
     * @return
     */
    List<Map> queryMapByIds(String... ids);

    /**
     * 根据参数查询数据
     * @param queryColumn
     * @return
     */
    List<QueryColumn> queryByParams(QueryColumn queryColumn);

    /**
     * 根据参数查询数据（Map方式返回）
     * @param queryColumn
     * @return
     */
    List<Map> queryMapByParams(QueryColumn queryColumn);

    /**
     * 根据参数分页查询数据
     * @param queryColumn
     * @return
     */
    List<QueryColumn> queryPageByParams(QueryColumn queryColumn);

    /**
     * 根据参数分页查询数据(Map方式返回)
     * @param queryColumn
     * @return
     */
    List<Map> queryPageMapByParams(QueryColumn queryColumn);

    /**
     * 根据参数更新数据
     * @param updateParam
     */
    void updateByParam(QueryColumn updateParam);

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

    /**
     * 查询表字段所有使用信息
     * @return
     */
    List<Map> queryColumnDetailInfo(String appCode);

    /**
     * 根据表名查询所有使用该表的API
     * @return
     */
    List<Map> queryTableUseInfo(String tableName);

    /**
     * 根据表名查询所有使用该表的API
     * @return
     */
    List<Map> queryEqTableUseInfo(String tableName);

    /**
     * 根据API编码查询信息
     * @return
     */
    List<Map> queryTableUseInfoByQueryCode(String query_code);

    /**
     * 根据API编码查询信息 like
     * @return
     */
    List<Map> queryTableUseInfoLikeQueryCode(String query_code);
}
