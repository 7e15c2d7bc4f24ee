/*
 * Declares the service contract for query parameter rows linked to a parent query through
 * query_id, adding to the BaseService operations the id and parameter lookups, paged variants,
 * save and update, and the per-parent read, delete and reconcile methods that
 * QueryParamServiceImpl implements.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.QueryParam;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * @Description 查询入参参数service接口
 */
public interface QueryParamService extends BaseService<QueryParam> {

  public List<Map> queryMapByIds(String... ids);

  public List<QueryParam> queryByParams(QueryParam queryParam);

  public List<Map> queryMapByParams(QueryParam queryParam);

  public List<QueryParam> queryPageByParams(QueryParam queryParam);

  public List<Map> queryPageMapByParams(QueryParam queryParam);

  /**
   * In QueryParamServiceImpl this runs checkQueryParam first; updateByQueryId calls it with its
   * new rows.
   */
  public void saveEntity(@NotNull QueryParam... queryParam);

  public void updateEntity(@NotNull QueryParam... queryParam);

  public void updateByParam(QueryParam updateParam);

  /**
   * 根据主表ids查询子表数据
   *
   * @param query_id
   * @return
   */
  public List<Map> queryByQueryId(String... query_id);

  /**
   * 根据主表ids删除子表数据
   *
   * @param query_id
   */
  public void deleteByQueryId(String... query_id);

  /**
   * 修改子表要素所有信息(本方法不做详细校验，请保证传入要素符合逻辑)
   * @param mainId
   * @param queryParams
   */
  public List<String> updateByQueryId(String mainId,List<QueryParam> queryParams);

}
