package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.GenBizObjectAttr;

import java.util.List;

public interface GenBizObjectAttrService extends BaseService<GenBizObjectAttr> {

    List<GenBizObjectAttr> query(String id);

    List<GenBizObjectAttr> queryForeignKeyInObjs(String[] tableCodes, String[] tables);

    List<GenBizObjectAttr> queryDicAtts(String[] taiblCodes);
}
