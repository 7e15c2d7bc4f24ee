/*
 * Declares the service contract for business-object attributes: lookup by one id, foreign-key
 * attributes across objects and tables, and dictionary attributes of objects.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.GenBizObjectAttr;

import java.util.List;

public interface GenBizObjectAttrService extends BaseService<GenBizObjectAttr> {

    List<GenBizObjectAttr> query(String id);

    List<GenBizObjectAttr> queryForeignKeyInObjs(String[] ids, String[] tableCodes);

    List<GenBizObjectAttr> queryDicAtts(String[] objectIds);
}
