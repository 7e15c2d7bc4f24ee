/*
 * Declares access to attribute extension records and adds a lookup by any number of attribute ids.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.GenBizObjectAttrExt;

import java.util.List;

public interface GenBizObjectAttrExtRepository extends BaseRepository<GenBizObjectAttrExt> {

    /**
     * 根据属性ID查询属性ext
     * @param attrIds
     * @return
     */
    List<GenBizObjectAttrExt> queryByAttrIds (String... attrIds);
}
