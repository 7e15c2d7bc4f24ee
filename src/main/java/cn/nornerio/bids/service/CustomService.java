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

    List<Map> dynamicExecuteSql(String appCode, String queryCode, Map<String, Object> param) throws SQLException;

    List<Map> dynamicExecuteSql(String appCode, String queryCode, Map<String, Object> param, boolean isPage) throws SQLException;

    List<Map> executeRawQuery(Map<String, Object> query) throws SQLException;

    void blurRemoveCache(Query query);

    Query checkAppQueryPower(String appCode, String queryCode, Map<String, Object> param);

    String getNewestExcel(String appCode,String queryCode,Map<String, Object> param);

    Collection<File> downloadExcelPackage(String packageId,Map<String, Object> param);

    ExportExcelJobLog getJobNewestExcel(String jobId);

    Set removeCacheByAppCode(String appCode);
    
    void exportDataFile(String appCode, String queryCode, Map<String, Object> params, String fileName, ExportFileType fileType) throws SQLException, IOException;
}
