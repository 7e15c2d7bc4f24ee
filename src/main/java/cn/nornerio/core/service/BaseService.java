package cn.nornerio.core.service;

import java.util.List;

/**
 * 实体 Service 的基接口
 */
public interface BaseService<T> {

    /** 插入；id 为空时生成，version 置 1，createTime/modiTime 置当前时间 */
    void save(T... entities);

    /** 无 id 的插入，有 id 的按 id 写全部字段 */
    void saveWhole(T... entities);

    /** 按 id 写全部字段 */
    void _updateEntityById(T... entities);

    void delete(String... ids);

    T findOne(String id);

    List<T> findByIds(String... ids);
}
