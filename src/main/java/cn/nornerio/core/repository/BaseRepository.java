package cn.nornerio.core.repository;

/**
 * 实体 Repository 的基接口
 */
public interface BaseRepository<T> {
}
