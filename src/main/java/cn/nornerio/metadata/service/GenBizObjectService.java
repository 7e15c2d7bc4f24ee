/*
 * Declares the service contract for business-object definitions: listing, lookup by table code or
 * entity name, and running a SQL text with a parameter map that returns rows as maps.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.GenBizObject;

import java.util.List;
import java.util.Map;

public interface GenBizObjectService extends BaseService<GenBizObject> {
    List<GenBizObject> queryAll();

    List<GenBizObject> queryPageByParams(String param);

    GenBizObject queryByTableCode(String tableCode);

    List<GenBizObject> queryByEntityName(String entityName);

    /**
     * Returns raw maps rather than entities, so each row's keys come from the SQL passed in.
     */
    List<Map> executeSql(String sql, Map queryParam);
}
