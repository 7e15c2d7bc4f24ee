/*
 * Spring service that forwards every query straight to GenBizObjectRepository, adding no caching,
 * checks or transformation. Generic entity operations such as findOne come from BaseServiceImpl,
 * which other services in this package call with table ids.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.metadata.entity.GenBizObject;
import cn.nornerio.metadata.repository.GenBizObjectRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GenBizObjectServiceImpl extends BaseServiceImpl<GenBizObject> implements GenBizObjectService {

    @Autowired
    private GenBizObjectRepository genBizObjectRepository;

    @Override
    public List<GenBizObject> queryAll() {
        return genBizObjectRepository.queryAll();
    }

    @Override
    public List<GenBizObject> queryPageByParams(String param) {
        return genBizObjectRepository.queryPageByParams(param);
    }

    @Override
    public GenBizObject queryByTableCode(String tableCode) {
        // A single object is returned for a table code, while the entity-name lookup returns a
        // list, so only the latter can yield several matches.
        return genBizObjectRepository.queryByTableCode(tableCode);
    }

    @Override
    public List<GenBizObject> queryByEntityName(String entityName) {
        return genBizObjectRepository.queryByEntityName(entityName);
    }

    @Override
    public List<Map> executeSql(String sql, Map queryParam) {
        // The SQL string and parameter map go to the repository untouched; this layer does not
        // inspect or rewrite the statement.
        return genBizObjectRepository.executeSql(sql,queryParam);
    }
}
