/*
 * Stores query parameter rows that belong to a parent query through query_id, following the same
 * pattern as the column service. Lookups and updateByParam hand off to QueryParamRepository, while
 * saveEntity and updateEntity call checkQueryParam before the inherited BaseServiceImpl save or
 * update. updateByQueryId brings the stored parameters of one parent in line with a submitted list
 * and reports which ids were deleted.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.QueryParam;
import cn.nornerio.bids.repository.QueryParamRepository;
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
public class QueryParamServiceImpl extends BaseServiceImpl<QueryParam> implements
    QueryParamService {

  /**
   * Injected by Spring; holds all query and parent-keyed operations of this class.
   */
  @Autowired
  private QueryParamRepository queryParamRepository;

  @Override
  public List<Map> queryMapByIds(String... ids) {
    return queryParamRepository.queryMapByIds(ids);
  }

  @Override
  public List<QueryParam> queryByParams(QueryParam queryParam) {
    return queryParamRepository.queryByParams(queryParam);
  }

  @Override
  public List<Map> queryMapByParams(QueryParam queryParam) {
    return queryParamRepository.queryMapByParams(queryParam);
  }

  @Override
  public List<QueryParam> queryPageByParams(QueryParam queryParam) {
    return queryParamRepository.queryPageByParams(queryParam);
  }

  @Override
  public List<Map> queryPageMapByParams(QueryParam queryParam) {
    return queryParamRepository.queryPageMapByParams(queryParam);
  }

  @Override
  public void saveEntity(QueryParam... queryParam) {
    this.checkQueryParam(queryParam);
    for (QueryParam e : queryParam) {
    }
    // The inherited save takes the whole array in one call.
    save(queryParam);
    for (QueryParam e : queryParam) {
    }
  }

  @Override
  public void updateEntity(QueryParam... queryParam) {
    this.checkQueryParam(queryParam);
    update(queryParam);
  }

  @Override
  public void updateByParam(QueryParam updateParam) {
    queryParamRepository.updateByParam(updateParam);
  }

  private void checkQueryParam(@NotNull QueryParam... queryParam) {
    if (queryParam.length == 1) {
    } else if (queryParam.length > 1) {
    }
  }

  /**
   * 根据主表ids查询子表数据
   *
   * @param query_id
   * @return
   */
  public List<Map> queryByQueryId(String... query_id) {
    return queryParamRepository.queryByQueryId(query_id);
  }

  /**
   * 根据主表ids删除子表数据
   *
   * @param query_id
   */
  public void deleteByQueryId(String... query_id) {
    queryParamRepository.deleteByQueryId(query_id);
  }

  /**
   * 修改子表所有信息(本方法不做详细校验，请保证传入要素符合逻辑)
   * @param mainId
   * @param queryParams
   */
  public List<String> updateByQueryId(String mainId, List<QueryParam> queryParams) {
    //查询现有子表要素ids
    List<Map> queryParamList = queryByQueryId(mainId);
    // Stored parameter ids for mainId, read from the id key of each returned map.
    List<String> queryParamIds = CollectionUtils.getValueListByKey(queryParamList, "id", true);

    // With nothing submitted, every parameter of the parent is removed and all previously stored
    // ids are returned.
    if (CollectionUtils.isEmpty(queryParams)) {
      //如果传入为空，则表示全部删除
      deleteByQueryId(mainId);
      return queryParamIds;
    } else {

      List<String> deleteIds = new ArrayList<>();
      List<QueryParam> addList = new ArrayList<>();
      List<QueryParam> updateList = new ArrayList<>();

      //查询出需要删除的要素ids
      for (String queryParamId : queryParamIds) {
        // Cleared as soon as a submitted parameter has the same id; e.g. stored p1, p2 with one
        // submitted id p2 and one blank id gives deleteIds p1.
        boolean flag = true;
        for (QueryParam queryParam : queryParams) {
          if (StringUtil.equals(queryParamId, queryParam.getId())) {
            flag = false;
            break;
          }
        }
        if (flag) {
          deleteIds.add(queryParamId);
        }
      }
      // Removal happens first, using ids computed only from stored rows, so the new entities are
      // unaffected.
      this._deleteByIds(deleteIds.toArray(new String[]{}));

      for (QueryParam queryParam : queryParams) {
        queryParam.setQuery_id(mainId);
        // A blank id means insert and anything else means update; every entity has already been
        // tied to mainId.
        if (StringUtil.isEmpty(queryParam.getId())) {
          addList.add(queryParam);
        } else {
          updateList.add(queryParam);
        }
      }

      saveEntity(addList.toArray(new QueryParam[]{}));

      // Unlike saveEntity, updateEntity is skipped when there is nothing to update.
      if (CollectionUtils.isNotEmpty(updateList)) {
        updateEntity(updateList.toArray(new QueryParam[]{}));
      }

      // Contains only stored ids with no submitted match, p1 in the example.
      return deleteIds;
    }
  }
}
