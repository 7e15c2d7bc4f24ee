/*
 * Spring service that inherits generic persistence from BaseServiceImpl and answers queryByAttrIds
 * by passing the varargs id array unchanged to the injected repository, so matching and
 * empty-input behaviour are the repository's.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.metadata.entity.GenBizObjectAttrExt;
import cn.nornerio.metadata.repository.GenBizObjectAttrExtRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GenBizObjectAttrExtServiceImpl extends BaseServiceImpl<GenBizObjectAttrExt> implements GenBizObjectAttrExtService {
    /**
     * Set by Spring field injection after construction, so it stays null if the class is
     * instantiated with new outside the container.
     */
    @Autowired
    private GenBizObjectAttrExtRepository extRepository;

    @Override
    public List<GenBizObjectAttrExt> queryByAttrIds(String... attrIds) {
        return extRepository.queryByAttrIds(attrIds);
    }
}
