/*
 * Declares the service contract for attribute-extension records, adding one lookup that takes any
 * number of attribute ids.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.GenBizObjectAttrExt;

import java.util.List;

public interface GenBizObjectAttrExtService extends BaseService<GenBizObjectAttrExt>{
    List<GenBizObjectAttrExt> queryByAttrIds(String ...attrIds);
}
