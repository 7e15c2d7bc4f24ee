/*
 * Declares queries on business objects: all of them, a page filtered by entity name, by table
 * code, by exact entity name, and a caller-supplied SQL statement with a parameter map.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.GenBizObject;

import java.util.List;
import java.util.Map;

public interface GenBizObjectRepository extends BaseRepository<GenBizObject> {

    public List<GenBizObject> queryAll();

    public List<GenBizObject> queryPageByParams(String param);

    GenBizObject queryByTableCode(String tableCode);

    List<GenBizObject> queryByEntityName(String entityName);

    List<Map> executeSql(String sql,Map param);
}
