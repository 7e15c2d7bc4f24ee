package cn.nornerio.bids.util;

import cn.nornerio.bids.entity.AppQueryRelationFilter;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.ExceptionUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.ResourceUtils;
import cn.nornerio.core.common.db.ddl.DbType;

import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class BidsUtils {

    public static final String ENCRYPT_PREFIX = "base64://";

    /**
     * Each row becomes a LinkedHashMap keyed by column name in result-set order. If two tables
     * share a column name, the later column overwrites the earlier one in the same map.
     */
    public static List<Map> resultSetToListMap(ResultSet resultSet, List<AppQueryRelationFilter> filters) throws SQLException {
        List<Map> mapList = new ArrayList<>();
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();

        boolean filtersIsNotEmpty = CollectionUtils.isNotEmpty(filters);
        Set<String> tableColumns = new HashSet<>();
        if (filtersIsNotEmpty) {
            for (AppQueryRelationFilter filter : filters) {
                // Keys take the form "table:column", such as "orders:price", and are matched
                // against the table name that the result-set metadata reports.
                tableColumns.add(filter.getTable_name() + ":" + filter.getColumn_name());
            }
        }
        while (resultSet.next()) {
            Map map = new LinkedHashMap();
            for (int i = 1; i <= columnCount; i++) {
                String tableName = metaData.getTableName(i);
                String columnName = metaData.getColumnName(i);

                if (filtersIsNotEmpty) {
                    if (tableColumns.contains(tableName + ":" + columnName)) {
                        continue;
                    }
                }
                // Drops a paging column named _rowNum in any letter case, whether or not filters
                // are given.
                if (!"_rowNum".equalsIgnoreCase(metaData.getColumnName(i))) {
                    map.put(columnName, resultSet.getObject(i));
                }
            }
            // A row is still added even when every one of its columns was filtered out, in which
            // case it is an empty map.
            mapList.add(map);
        }
        return mapList;
    }

    public static List<Map> resultSetToListMap(ResultSet resultSet) throws SQLException {
        // Passing null turns off filtering, so only _rowNum is dropped.
        return resultSetToListMap(resultSet, null);
    }

    public static String getFilePath() {
        String filePath = ResourceUtils.getUploadfilePath();
        if (StringUtil.isEmpty(filePath)) {
            ExceptionUtil.throwBaseRunTimeException("sys.fileupload.path.error");
        }
        // Creates <upload path>/attachment if it is missing; the path is returned whatever mkdirs
        // reports.
        new File(filePath + "/attachment").mkdirs();
        return filePath + "/attachment";
    }

    public static Optional<DbType> getCurrDbType(String dburl) {
        // The first enum constant whose prefix matches wins, so declaration order decides between
        // overlapping prefixes.
        for (DbType dbType : DbType.values()) {
            if (dburl.startsWith(dbType.getDburlPrefix())) {
                return Optional.of(dbType);
            }
        }
        return Optional.empty();
    }

    public static boolean isEncrypt(String str) {
        if (str.startsWith(BidsUtils.ENCRYPT_PREFIX)) {
            return true;
        }
        return false;
    }

}
