/*
 * Declares operations that take a group and method name plus a parameter map and return rows as
 * maps. Alongside them are cache removal, a permission check that yields a Query, and Excel export
 * lookup and data-file writing. The checked SQLException and IOException let callers see database
 * and file failures directly.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.entity.Query;
import cn.nornerio.bids.enumtype.ExportFileType;
import cn.nornerio.core.service.BaseService;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CustomService extends BaseService {

    List<Map> dynamicExecuteSql(String group, String method, Map<String, Object> paramMap) throws SQLException;

    /**
     * Same as the three-argument form, plus a flag that says whether a cached result may be used.
     */
    List<Map> dynamicExecuteSql(String group, String method, Map<String, Object> paramMap, boolean allowCache) throws SQLException;

    List<Map> executeRawQuery(Map<String, Object> paramMap) throws SQLException;

    void blurRemoveCache(Query query);

    Query checkAppQueryPower(String group, String method, Map<String, Object> paramMap);

    String getNewestExcel(String group,String method,Map<String, Object> paramMap);

    Collection<File> downloadExcelPackage(String planId,Map<String, Object> param);

    ExportExcelJobLog getJobNewestExcel(String jobId);

    Set removeCacheByAppCode(String appCode);
    
    void exportDataFile(String group, String method, Map<String, Object> paramMap, String pathname, ExportFileType exportFileType) throws SQLException, IOException;
}
