/*
 * Spring service whose three query methods each forward their arguments unchanged to
 * GenBizObjectAttrRepository and return its list as is. The inherited BaseServiceImpl supplies
 * findOne and the other generic operations that callers such as the report condition service rely
 * on.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.metadata.entity.GenBizObjectAttr;
import cn.nornerio.metadata.repository.GenBizObjectAttrRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GenBizObjectAttrServiceImpl extends BaseServiceImpl<GenBizObjectAttr> implements GenBizObjectAttrService {
    /**
     * Package-private field filled by Spring field injection, so it is only usable on
     * container-managed instances.
     */
    @Autowired
    GenBizObjectAttrRepository genBizObjectAttrRepository;

    @Override
    public List<GenBizObjectAttr> query(String id) {

        return genBizObjectAttrRepository.query(id);
    }

    @Override
    public List<GenBizObjectAttr> queryForeignKeyInObjs(String[] ids, String[] tableCodes) {
        // The two arrays are handed over as given; how ids and table codes are paired or combined
        // is decided by the repository query.
        return genBizObjectAttrRepository.queryForeignKeyInObjs(ids, tableCodes);
    }

    @Override
    public List<GenBizObjectAttr> queryDicAtts(String[] objectIds) {
        return genBizObjectAttrRepository.queryDicAtts(objectIds);
    }
}
