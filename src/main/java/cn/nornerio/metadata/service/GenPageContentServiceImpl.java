/*
 * Spring service over GenPageContentRepository; queryDirId enriches each page row of a directory
 * with a browser route, while the other two queries pass through unchanged. The route relies on
 * RoutePathPool already holding a path for the page's directory id.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.metadata.cache.RoutePathPool;
import cn.nornerio.metadata.entity.GenPageContent;
import cn.nornerio.metadata.repository.GenPageContentRepository;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GenPageContentServiceImpl extends BaseServiceImpl<GenPageContent> implements GenPageContentService {

    @Autowired
    private GenPageContentRepository genPageContentRepository;

    @Override
    public List<Map> queryDirId(String dirId) {
        // The returned maps are edited in place and handed back, so the caller receives the
        // repository's own row objects with an extra key.
        List<Map> pageContents = genPageContentRepository.queryByDirId(dirId);
        for (Map pageContent : pageContents) {
            // Route is "/main/" + cached directory path + "/" + pageCode; e.g. directory path
            // "sales" and page code "p01" give "/main/sales/p01".
            pageContent.put("routePath", "/main/" + RoutePathPool.ROUTE_PATH_POOL.getRoutePath(MapUtils.getString(pageContent, "dirId")) + "/" + MapUtils.getString(pageContent, "pageCode"));
        }
        return pageContents;
    }

    @Override
    public List<GenPageContent> queryAllPageName() {
        return genPageContentRepository.queryAllPageName();
    }

    @Override
    public List<GenPageContent> queryByPageName(String pageName) {
        return genPageContentRepository.queryByPageName(pageName);
    }
}
