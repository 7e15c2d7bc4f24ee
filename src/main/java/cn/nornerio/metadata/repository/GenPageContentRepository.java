/*
 * Declares page content queries: summary rows by directory ids, a short listing of every page, and
 * pages with an exact name.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.GenPageContent;

import java.util.List;
import java.util.Map;

/**
 * 页面内容Repository
 */
public interface GenPageContentRepository extends BaseRepository<GenPageContent>{

    List<Map> queryByDirId(String... dirId);
    List<GenPageContent> queryAllPageName();
    List<GenPageContent> queryByPageName(String pageName);
}
