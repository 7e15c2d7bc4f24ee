/*
 * Manages the column rows that hang off a parent query record through query_id. Reads and the
 * field-based update pass straight to QueryColumnRepository, while saveEntity and updateEntity go
 * through checkQueryColumn and then the save and update inherited from BaseServiceImpl.
 * updateByQueryId holds the real logic: it reconciles the stored children of one parent against a
 * submitted list by deleting, inserting and updating, and returns the ids it removed.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.QueryColumn;
import cn.nornerio.bids.repository.QueryColumnRepository;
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
public class QueryColumnServiceImpl extends BaseServiceImpl<QueryColumn> implements
    QueryColumnService {

  /**
   * Spring-injected repository behind every query method here and behind updateByParam.
   */
  @Autowired
  private QueryColumnRepository queryColumnRepository;

  @Override
  public List<Map> queryMapByIds(String... ids) {
    return queryColumnRepository.queryMapByIds(ids);
  }

  @Override
  public List<QueryColumn> queryByParams(QueryColumn queryColumn) {
    return queryColumnRepository.queryByParams(queryColumn);
  }

  @Override
  public List<Map> queryMapByParams(QueryColumn queryColumn) {
    return queryColumnRepository.queryMapByParams(queryColumn);
  }

  @Override
  public List<QueryColumn> queryPageByParams(QueryColumn queryColumn) {
    return queryColumnRepository.queryPageByParams(queryColumn);
  }

  @Override
  public List<Map> queryPageMapByParams(QueryColumn queryColumn) {
    return queryColumnRepository.queryPageMapByParams(queryColumn);
  }

  @Override
  public void saveEntity(QueryColumn... queryColumn) {
    this.checkQueryColumn(queryColumn);
    for (QueryColumn e : queryColumn) {
    }
    save(queryColumn);
    for (QueryColumn e : queryColumn) {
    }
  }

  @Override
  public void updateEntity(QueryColumn... queryColumn) {
    this.checkQueryColumn(queryColumn);
    update(queryColumn);
  }

  @Override
  public void updateByParam(QueryColumn updateParam) {
    // Goes directly to the repository and skips checkQueryColumn, unlike updateEntity.
    queryColumnRepository.updateByParam(updateParam);
  }

  private void checkQueryColumn(@NotNull QueryColumn... queryColumn) {
    if (queryColumn.length == 1) {
    } else if (queryColumn.length > 1) {
    }
  }

  /**
   * 根据主表ids查询子表数据
   *
   * @param query_id
   * @return
   */
  public List<Map> queryByQueryId(String... query_id) {
    return queryColumnRepository.queryByQueryId(query_id);
  }

  /**
   * 根据主表ids删除子表数据
   *
   * @param query_id
   */
  public void deleteByQueryId(String... query_id) {
    queryColumnRepository.deleteByQueryId(query_id);
  }


  /**
   * 修改子表要素所有信息(本方法不做详细校验，请保证传入要素符合逻辑)
   *
   * @param mainId
   * @param queryColumns
   */
  public List<String> updateByQueryId(String mainId, List<QueryColumn> queryColumns) {
    //查询现有子表要素ids
    List<Map> queryColumnList = queryByQueryId(mainId);
    // The id value of each stored child row; these are the candidates for deletion.
    List<String> queryColumnIds = CollectionUtils.getValueListByKey(queryColumnList, "id", true);

    // An empty submitted list means the parent keeps no children: all its rows are deleted in one
    // call and the ids stored before are returned.
    if (CollectionUtils.isEmpty(queryColumns)) {
      //如果传入为空，则表示全部删除
      deleteByQueryId(mainId);
      return queryColumnIds;
    } else {

      List<String> deleteIds = new ArrayList<>();
      List<QueryColumn> addList = new ArrayList<>();
      List<QueryColumn> updateList = new ArrayList<>();

      //查询出需要删除的要素ids
      for (String queryColumnId : queryColumnIds) {
        // Stays true unless a submitted entity carries this stored id; e.g. stored a, b, c against
        // submitted ids b and d yields deleteIds a and c.
        boolean flag = true;
        for (QueryColumn queryColumn : queryColumns) {
          if (StringUtil.equals(queryColumnId, queryColumn.getId())) {
            flag = false;
            break;
          }
        }
        if (flag) {
          deleteIds.add(queryColumnId);
        }
      }
      // Deletes through the inherited _deleteByIds before any insert; new rows carry no id yet, so
      // they never match the loop above.
      this._deleteByIds(deleteIds.toArray(new String[]{}));

      for (QueryColumn queryColumn : queryColumns) {
        // Binds each submitted entity to mainId, so callers need not fill query_id.
        queryColumn.setQuery_id(mainId);
        // An empty id marks a new row; any other id is updated, including an id such as d above
        // that was not stored.
        if (StringUtil.isEmpty(queryColumn.getId())) {
          addList.add(queryColumn);
        } else {
          updateList.add(queryColumn);
        }
      }

      // Runs even when addList is empty, passing a zero-length array.
      saveEntity(addList.toArray(new QueryColumn[]{}));

      if (CollectionUtils.isNotEmpty(updateList)) {
        updateEntity(updateList.toArray(new QueryColumn[]{}));
      }

      // In the example above this is a and c.
      return deleteIds;
    }
  }

  public List<Map> queryColumnDetailInfo(String appCode){
    return queryColumnRepository.queryColumnDetailInfo(appCode);
  }

  /**
   * 根据表名查询使用信息
   */
  public List<Map> queryTableUseInfo(String tableName) {
    return queryColumnRepository.queryTableUseInfo(tableName);
  }

  /**
   * 根据表名查询使用信息(完全匹配)
   */
  public List<Map> queryEqTableUseInfo(String tableName) {
    return queryColumnRepository.queryEqTableUseInfo(tableName);
  }

  /**
   * 根据queryCode查询实现情况
   */
  public List<Map> queryTableUseInfoByQueryCode(String query_code) {
    return queryColumnRepository.queryTableUseInfoByQueryCode(query_code);
  }

  /**
   * 根据queryCode模糊查询实现情况
   */
  public List<Map> queryTableUseInfoLikeQueryCode(String query_code) {
    return queryColumnRepository.queryTableUseInfoLikeQueryCode(query_code);
  }
}
