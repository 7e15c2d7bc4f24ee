/*
 * Builds directory trees and resolves report lists for directories. queryTreeDataByDirType loads a
 * flat list of GenDirTree rows and getChildByParent recursively nests them into maps, carrying a
 * module code down from the nearest module-type ancestor. queryReportInfoByModuleAndDir resolves a
 * directory code to one directory id, using the cached route paths in RoutePathPool to
 * disambiguate codes shared across modules, then delegates to PageRefReportService for the reports
 * of that directory's pages.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.metadata.cache.RoutePathPool;
import cn.nornerio.metadata.constant.Const;
import cn.nornerio.metadata.entity.GenDirTree;
import cn.nornerio.metadata.repository.GenDirTreeRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GenDirTreeServiceImpl extends BaseServiceImpl<GenDirTree> implements GenDirTreeService {

    @Autowired
    private GenDirTreeRepository genDirTreeRepository;

    @Autowired
    private PageRefReportService pageRefReportService;

    @Override
    public List<Map> queryTreeDataByDirType(GenDirTree dirTree) {
        // Top-level nodes are those whose parentId is the string "-1"; a row with any other
        // unmatched parent never appears in the result.
        List<GenDirTree> data = genDirTreeRepository.queryByDirType(dirTree);
        return getChildByParent(data, "-1", null);
    }

    /**
     * Rescans the whole list at every level, so each call costs one pass over dirData per node
     * visited. A node of type "module" (case-insensitive) replaces the inherited moduleCode with
     * its own dirCode for itself and all descendants; other nodes keep the parent's value, and
     * top-level non-module nodes get null. Example: root(-1) > module "sales" > folder "monthly"
     * gives monthly the moduleCode "sales".
     */
    private List<Map> getChildByParent(List<GenDirTree> dirData, String parentId, String moduleCode) {
        List<Map> treeList = new ArrayList<>();
        for (GenDirTree dirTree : dirData) {
            if (parentId.equals(dirTree.getParentId())) {
                Map node = new HashMap();
                node.put("id", dirTree.getId());
                node.put("label", dirTree.getDirName());
                String code = moduleCode;
                if ("module".equalsIgnoreCase(dirTree.getNodeType())) {
                    code = dirTree.getDirCode();
                }
                node.put("moduleCode", code);
                // Children are built before the node's own remaining fields are filled, passing
                // the possibly replaced code so descendants inherit it.
                List<Map> children = getChildByParent(dirData, dirTree.getId(), code);
                node.put("parentId", dirTree.getParentId());
                node.put("nodeType", dirTree.getNodeType());
                node.put("dirCode", dirTree.getDirCode());
                node.put("children", children);
                treeList.add(node);
            }
        }
        return treeList;
    }

    @Override
    public List<Map> queryReportInfoByModuleAndDir(String moduleCode, String dirCode) {
        // A directory code may appear in several modules, so this can return more than one row.
        List<Map> genDirTrees = genDirTreeRepository.queryByDirCode(dirCode);
        if (CollectionUtils.isEmpty(genDirTrees)) {
            // An empty immutable list is returned, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }
        String dirId = "";
        // With exactly one match the id is used without checking moduleCode; only when codes
        // repeat does the module decide.
        if (genDirTrees.size() != 1) {
            for (String id : CollectionUtils.getValuesByKey(genDirTrees, "id")) {
                String routePath = RoutePathPool.ROUTE_PATH_POOL.getRoutePath(id);
                // The first segment of a directory's cached route path is taken as its module
                // code, e.g. a path starting "sales" followed by the separator yields "sales"; the
                // first id whose module equals moduleCode wins.
                String module = routePath.split(Const.AUTO_ROUTH_SEPARATOR)[0];
                if (moduleCode.equals(module)) {
                    dirId = id;
                    break;
                }
            }
        } else {
            Map map = genDirTrees.get(0);
            dirId = MapUtils.getString(map, "id");
        }

        // Reached when several directories share the code but none lies in the requested module,
        // which leaves dirId as the initial empty string.
        if (StringUtil.isEmpty(dirId)) {
            return Collections.EMPTY_LIST;
        }
        return pageRefReportService.queryByDirId(dirId);
    }



}
