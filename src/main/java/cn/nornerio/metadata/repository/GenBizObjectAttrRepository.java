/*
 * Declares queries on business object attributes: by owning object, by links to given tables, and
 * by dictionary data type.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.GenBizObjectAttr;

import java.util.List;

public interface GenBizObjectAttrRepository extends BaseRepository<GenBizObjectAttr> {

    /**
     * 根据实体ID查询属性，按排序号升序
     * @param objectId
     * @return
     */
    List<GenBizObjectAttr> query(String objectId);

    /**
     * Finds attributes belonging to any of the given object ids whose relateObject is one of the
     * given table codes.
     */
    List<GenBizObjectAttr> queryForeignKeyInObjs(String[] ids, String[] tableCodes);

    /**
     * 查询使用数据字典的属性
     * @param objectIds
     * @return
     */
    List<GenBizObjectAttr> queryDicAtts(String[] objectIds);
}
