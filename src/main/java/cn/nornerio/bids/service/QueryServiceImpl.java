/*
 * Manages query records attached to a parent through ds_id and keeps request_url unique among
 * them. Reads, updateByParam and the batch lookup pass to QueryRepository, while saveEntity and
 * updateEntity run checkQuery, which throws BaseRunTimeException on a clash, before the inherited
 * save or update. updateByDsId reconciles one parent's stored records with a submitted list, and
 * since its inserts and updates go through saveEntity and updateEntity they are checked as well.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.Query;
import cn.nornerio.bids.repository.QueryRepository;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QueryServiceImpl extends BaseServiceImpl<Query> implements QueryService {

  @Autowired
  private QueryRepository queryRepository;

  @Override
  public List<Map> queryMapByIds(String... ids) {
    return queryRepository.queryMapByIds(ids);
  }

  @Override
  public List<Query> queryByParams(Query query) {
    return queryRepository.queryByParams(query);
  }

  @Override
  public List<Map> queryMapByParams(Query query) {
    return queryRepository.queryMapByParams(query);
  }

  @Override
  public List<Query> queryPageByParams(Query query) {
    return queryRepository.queryPageByParams(query);
  }

  @Override
  public List<Map> queryPageMapByParams(Query query) {
    return queryRepository.queryPageMapByParams(query);
  }

  @Override
  public void saveEntity(Query... query) {
    this.checkQuery(query);
    for (Query e : query) {
    }
    save(query);
    for (Query e : query) {
    }
  }

  @Override
  public void updateEntity(Query... query) {
    this.checkQuery(query);
    update(query);
  }

  @Override
  public void updateByParam(Query updateParam) {
    queryRepository.updateByParam(updateParam);
  }

  /**
   * Rejects request_url clashes; with zero entities neither branch runs, so an empty batch passes.
   */
  private void checkQuery(@NotNull Query... query) {
    if (query.length == 1) {
      List<Map> request_urlresult = queryRepository
          .queryByRequest_urls(query[0].getRequest_url());
      // Only the first matching row is compared; a new entity has a null id, so any stored row
      // with its URL makes it fail, while an entity updating itself matches its own id.
      if (CollectionUtils.isNotEmpty(request_urlresult) && !MapUtils
          .getString(request_urlresult.get(0), "id").equals(query[0].getId())) {
        throw new BaseRunTimeException("sys.attrList.db.duplicateKey", new String[]{"请求地址"});
      }
    } else if (query.length > 1) {
      Set<String> request_urlSet = new HashSet<>();
      for (Query object : query) {
        request_urlSet.add(object.getRequest_url());
      }
      // The set drops repeats, so a smaller set means two entities in the batch share a URL, e.g.
      // three entities with URLs u1, u1, u2 give a set of two.
      if (request_urlSet.size() < query.length) {
        throw new BaseRunTimeException("sys.attrList.in.duplicateKey", new String[]{"请求地址"});
      }

      // Each stored row using one of the batch URLs must be one of the batch entities themselves;
      // a row with any other id already holds that URL.
      List<Map> request_urlresult = queryRepository.queryByRequest_urls(request_urlSet.toArray(new String[]{}));
      if (CollectionUtils.isNotEmpty(request_urlresult)) {
        for (Map map : request_urlresult) {
          String id = MapUtils.getString(map, "id");
          boolean found = false;
          for (Query object : query) {
            String objectId = object.getId();
            if (id.equals(objectId)) {
              found = true;
              break;
            }
          }
          if (!found) {
            throw new BaseRunTimeException("sys.attrList.db.duplicateKey", new String[]{"请求地址"});
          }
        }
      }

    }
  }

  /**
   * 根据主表ids(ds_id)查询子表数据
   *
   * @param ds_id
   * @return
   */
  public List<Map> queryByDsId(String... ds_id) {
    return queryRepository.queryByDsId(ds_id);
  }

  /**
   * 根据主表ids(ds_id)删除子表数据
   *
   * @param ds_id
   */
  public void deleteByDsId(String... ds_id) {
    queryRepository.deleteByDsId(ds_id);
  }


  /**
   * 修改子表要素所有信息(本方法不做详细校验，请保证传入要素符合逻辑)
   *
   * @param mainId
   * @param querys
   */
  public List<String> updateByDsId(String mainId, List<Query> querys) {
    //查询现有子表要素ids
    List<Map> queryList = queryByDsId(mainId);
    List<String> queryIds = CollectionUtils.getValueListByKey(queryList, "id", true);

    if (CollectionUtils.isEmpty(querys)) {
      //如果传入为空，则表示全部删除
      deleteByDsId(mainId);
      return queryIds;
    } else {

      List<String> deleteIds = new ArrayList<>();
      List<Query> addList = new ArrayList<>();
      List<Query> updateList = new ArrayList<>();

      //查询出需要删除的要素ids
      for (String queryId : queryIds) {
        boolean flag = true;
        for (Query query : querys) {
          if (StringUtil.equals(queryId, query.getId())) {
            flag = false;
            break;
          }
        }
        if (flag) {
          deleteIds.add(queryId);
        }
      }
      // Deletes stored records that no submitted entity names, before any insert or update runs.
      this._deleteByIds(deleteIds.toArray(new String[]{}));

      for (Query query : querys) {
        // Ties each entity to mainId before it is saved or updated.
        query.setDs_id(mainId);
        if (StringUtil.isEmpty(query.getId())) {
          addList.add(query);
        } else {
          updateList.add(query);
        }
      }

      // New records pass through checkQuery, so a duplicate request_url throws
      // BaseRunTimeException from here.
      saveEntity(addList.toArray(new Query[]{}));

      if (CollectionUtils.isNotEmpty(updateList)) {
        updateEntity(updateList.toArray(new Query[]{}));
      }

      // Empty when every stored id was resubmitted.
      return deleteIds;
    }
  }

  /**
   * 批量查询服务
   * @return
   */
  public List<Query> queryByQueryUrls(List<String> batchQueryUrl) {
    // Passes the URL list unchanged to the repository.
    return queryRepository.queryByQueryUrls(batchQueryUrl);
  }
}
