/*
 * Declares the service contract for the directory tree: building a nested tree for a directory
 * type and listing report information for a directory within a module.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.GenDirTree;

import java.util.List;
import java.util.Map;

public interface GenDirTreeService extends BaseService<GenDirTree> {
    List<Map> queryTreeDataByDirType(GenDirTree dirTree);

    List<Map> queryReportInfoByModuleAndDir(String moduleCode, String dirCode);
}
