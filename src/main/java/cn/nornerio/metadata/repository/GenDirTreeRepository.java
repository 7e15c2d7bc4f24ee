package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.GenDirTree;

import java.util.List;
import java.util.Map;

/**
 * 目录树Repository
 *
 */
public interface GenDirTreeRepository extends BaseRepository<GenDirTree> {

    /**
     * 将指定系统模块的报表以及公共的报表目录生成目录树
     * @param dirTree
     * @return
     */
    List<GenDirTree> queryByDirType(GenDirTree dirTree);

    /**
     * 根据目录编码查询目录
     */
    List<Map> queryByDirCode(String dirCode);

}
