/*
 * Declares the service contract for page content: pages of a directory as maps with a route path,
 * all page names, and lookup by page name.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.GenPageContent;

import java.util.List;
import java.util.Map;

public interface GenPageContentService extends BaseService<GenPageContent> {
    List<Map> queryDirId(String dirId);

    List<GenPageContent> queryAllPageName();

    List<GenPageContent> queryByPageName(String pageName);
}
