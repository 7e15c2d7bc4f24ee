/*
 * Declares the service contract for query records grouped under a parent by ds_id: lookups by id
 * and parameters, paged variants, save and update, the per-parent read, delete and reconcile
 * methods, and a batch fetch by request URLs, all implemented by QueryServiceImpl.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.Query;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * @Description 数据服务查询service接口
 */
public interface QueryService extends BaseService<Query> {

  public List<Map> queryMapByIds(String... ids);

  public List<Query> queryByParams(Query query);

  public List<Map> queryMapByParams(Query query);

  public List<Query> queryPageByParams(Query query);

  public List<Map> queryPageMapByParams(Query query);

  /**
   * In QueryServiceImpl a save is rejected when a request_url is already held by another record.
   */
  public void saveEntity(@NotNull Query... query);

  public void updateEntity(@NotNull Query... query);

  public void updateByParam(Query updateParam);

  /**
   * 根据主表ids(ds_id)查询子表数据
   *
   * @param ds_id
   * @return
   */
  public List<Map> queryByDsId(String... ds_id);

  /**
   * 根据主表ids(ds_id)删除子表数据
   *
   * @param ds_id
   */
  public void deleteByDsId(String... ds_id);

  /**
   * 修改子表要素所有信息(本方法不做详细校验，请保证传入要素符合逻辑)
   * @param mainId
   * @param querys
   */
  public List<String> updateByDsId(String mainId,List<Query> querys);

  /**
   * 批量查询服务
   * @return
   */
  public List<Query> queryByQueryUrls(List<String> batchQueryUrl);
}
