/*
 * Keeps one Druid connection pool per database URL, username and stored password, shared through
 * the singleton DS_CACHE. getDataSource checks the map, then checks again under a class-wide lock
 * before loadDataSource builds the pool. Building configures the pool, decrypts a password that
 * BidsUtils.isEncrypt flags, starts the pool with init and stores it. A pool that fails to start
 * is closed and reported as bids.link.db.error.
 */
package cn.nornerio.bids.cache;

import cn.nornerio.bids.entity.Ds;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.AESUtil;
import cn.nornerio.common.util.ExceptionUtil;
import cn.nornerio.core.common.db.ddl.DbType;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * 这个bids库的datasource的DataSourceCache类（单例）
 * 多数据源
 */
public class DataSourceCache {

    /**
     * 使用druid作为datasource
     */
    private Map<String, DruidDataSource> dsCache = new ConcurrentHashMap<>(128);

    /**
     * 使用普通数据源
     */
    private Map<String, DataSource> plainDsCache = new ConcurrentHashMap<>(128);

    private DataSourceCache() {
    }

    public static final DataSourceCache DS_CACHE = new DataSourceCache();

    public static final String AES_PASSWORD = "<aes-password>";

    public DruidDataSource getDataSource(Ds ds) {
        String cacheKey = getCacheKey(ds);
        DruidDataSource dataSource = dsCache.get(cacheKey);
        if(dataSource == null) {
            // The second lookup inside the lock stops two threads that both missed from building
            // two pools for one key; loadDataSource stores the pool itself, so no put follows
            // here.
            synchronized(DataSourceCache.class) {
                dataSource = dsCache.get(cacheKey);
                if(dataSource == null){
                     try {
                         dataSource = this.loadDataSource(ds);
                     } catch (SQLException e) {
                         throw new BaseRunTimeException("bids.load.dataSource.error", e);
                     }
                }
            }

        }
        return dataSource;
    }

    /**
     * 加载datasource
     *
     * @param ds an ds
     * @return a {@link com.alibaba.druid.pool.DruidDataSource} object.
     */
    private DruidDataSource loadDataSource(Ds ds) throws SQLException {
        DruidDataSource dataSource = new DruidDataSource();

        dataSource.setUrl(ds.getUrl());
        dataSource.setUsername(ds.getUsername());
        String passwd = ds.getPasswd();
        if(BidsUtils.isEncrypt(passwd)) {
            passwd = passwd.replace("base64://","");
            passwd = AESUtil.decrypt(passwd, AES_PASSWORD);
        }
        dataSource.setPassword(passwd);


        // Null sizes on the Ds fall back to 5 initial, 20 minimum idle and 500 maximum active
        // connections.
        dataSource.setInitialSize(ds.getInitial_size() != null? ds.getInitial_size():5);
        dataSource.setMinIdle(ds.getMin_idle() != null? ds.getMin_idle(): 20);
        dataSource.setMaxActive(ds.getMax_active() != null ? ds.getMax_active(): 500);
        // Borrowers wait up to 60000 ms and the evictor runs every 60000 ms; idle connections
        // become evictable after 5 minutes and are evicted past 7 hours, and failed connects are
        // retried 10 times, 5000 ms apart.
        dataSource.setMaxWait(60000);
        dataSource.setTimeBetweenEvictionRunsMillis(60000);
        dataSource.setMinEvictableIdleTimeMillis(300000);
        dataSource.setMaxEvictableIdleTimeMillis(25200000);
        dataSource.setTimeBetweenConnectErrorMillis(5000);
        dataSource.setConnectionErrorRetryAttempts(10);

        // The validation query follows the database type detected from the URL, or MySQL's when
        // none is detected; connections are validated only while idle, never on borrow or return.
        dataSource.setValidationQuery(BidsUtils.getCurrDbType(ds.getUrl()).map(DbType::getValidationQuery).orElse(DbType.MYSQL.getValidationQuery()));
        dataSource.setTestWhileIdle(true);
        dataSource.setTestOnBorrow(false);
        dataSource.setTestOnReturn(false);

        setConnectProperties(dataSource);
        setFilters(dataSource);
        setRemoveAbandanded(dataSource);
        setPoolPreparedStatements(dataSource);

        try {
            dataSource.init();
        } catch (SQLException e) {
            // Errors from close are swallowed so that the init failure is the one reported.
            try {
                dataSource.close();
            } catch (Exception e1) {
            }
            throw new BaseRunTimeException("bids.link.db.error", e);
        }
        dsCache.put(this.getCacheKey(ds), dataSource);
        return dataSource;
    }

    private static void setConnectProperties(DruidDataSource dataSource) {
        Properties properties = new Properties();
        properties.setProperty("druid.stat.slowSqlMillis", "3000");
        properties.setProperty("druid.stat.logSlowSql", "true");

        dataSource.setConnectProperties(properties);
    }

    private static void setFilters(DruidDataSource dataSource) {
        try {
            dataSource.setFilters("stat,wall,log4j2");
        } catch (SQLException e) {
            ExceptionUtil.rethrow(e);
        }
    }

    @Deprecated
    private static void setRemoveAbandanded(DruidDataSource dataSource) {
    }

    private String getCacheKey(Ds ds) {
        // The key includes the password as stored, so a changed or re-encrypted password gets a
        // separate pool.
        return ds.getUrl() + ";" + ds.getUsername() + ";" + ds.getPasswd();
    }

    private static void setPoolPreparedStatements(DruidDataSource dataSource) {
        dataSource.setPoolPreparedStatements(true);
        dataSource.setMaxPoolPreparedStatementPerConnectionSize(20);
    }
}
