/*
 * Drives the bids query endpoints end to end through MockMvc. It uses an app, a data source, three
 * queries and a five-row table that seed creates once for the whole class, all named with a
 * per-run suffix. Because the lifecycle is per class, seed and cleanUp are instance methods that
 * can use those names, and cleanUp also deletes the Redis keys the calls leave. The call helpers
 * add the app code and token to every body, cachedKey finds the cached query's Redis entry, and
 * expectError checks the failure shape. Some tests call CustomService, the page handlers or the
 * call-log task directly.
 */
package cn.nornerio.bids;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.nornerio.WebTestBase;
import cn.nornerio.bids.cache.DataSourceCache;
import cn.nornerio.bids.dialect.PageHandler;
import cn.nornerio.bids.dialect.PageHandlerFactory;
import cn.nornerio.bids.entity.CallLog;
import cn.nornerio.bids.entity.Query;
import cn.nornerio.bids.schedule.CallLogSchedueleTask;
import cn.nornerio.bids.service.CustomService;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.util.AESUtil;
import cn.nornerio.common.util.JsonUtil;
import cn.nornerio.core.common.db.ddl.DbType;
import cn.nornerio.core.web.PageInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.web.servlet.ResultActions;

/** The bids query API on its own app, data source, queries and table (t3_ prefixed, fresh per run). */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class BidsQueryApiTest extends WebTestBase {

    /**
     * Used both by the seeded bids_ds row and by the direct JDBC connection in the Oracle paging
     * test.
     */
    static final String URL = "jdbc:mysql://127.0.0.1:3306/nornerio";

    /**
     * Eight hex characters of a random UUID. Every seeded id starts with t3 and ends with this
     * value, the shape cleanUp's LIKE pattern deletes.
     */
    final String s = UUID.randomUUID().toString().substring(0, 8);
    final String table = "t3_item_" + s, app = "t3_" + s, token = "tok" + s, group = "t3" + s;

    @Autowired
    CustomService customService;

    @Autowired
    RedisTemplate redis;

    @BeforeAll
    void seed() {
        jdbc.execute("CREATE TABLE " + table + " (id int PRIMARY KEY, name varchar(20), grp varchar(5))");
        jdbc.update("INSERT INTO " + table + " VALUES (1,'a','x'),(2,'b','x'),(3,'c','y'),(4,'d','y'),(5,'e','z')");
        // Three apps share one token, so the same token is valid for app, app b and app c.
        jdbc.update("INSERT INTO bids_app (id, app_code, token) VALUES (?,?,?), (?,?,?), (?,?,?)",
                "t3a" + s, app, token, "t3b" + s, app + "b", token, "t3c" + s, app + "c", token);
        jdbc.update("INSERT INTO bids_ds (id, ds_code, url, username, passwd) VALUES (?,?,?,'nornerio',?)",
                "t3d" + s, app, URL, "base64://" + AESUtil.encrypt("nornerio", DataSourceCache.AES_PASSWORD));
        // All queries get a 60-second cacheTime, but only cached sets enableCache to 1.
        String q = "INSERT INTO bids_query (id, ds_id, query_prefix, query_code, sql_text, enableCache, cacheTime)"
                + " VALUES (?,?,?,?,?,?,60)";
        jdbc.update(q, "t3q1" + s, "t3d" + s, group, "items",
                "select id, name from " + table + " where grp in (:grps) and id > :minId order by id", 0);
        jdbc.update(q, "t3q2" + s, "t3d" + s, group, "cached", "select name from " + table + " where id = :id", 1);
        // norel is linked to no app, which produces the permission error.
        jdbc.update(q, "t3q3" + s, "t3d" + s, group, "norel", "select 1", 0);
        // the parameter with the later seq is stored first
        jdbc.update("INSERT INTO bids_query_param (id, query_id, param_name, seq, conditionType) VALUES"
                + " (?,?,'minId',2,null), (?,?,'grps',1,'in'), (?,?,'id',1,null)",
                "t3pa" + s, "t3q1" + s, "t3pb" + s, "t3q1" + s, "t3pc" + s, "t3q2" + s);
        // App is linked to items and cached, app b to cached only, and app c to items only.
        jdbc.update("INSERT INTO bids_app_query_relation (id, app_id, query_id) VALUES (?,?,?), (?,?,?), (?,?,?), (?,?,?)",
                "t3r1" + s, "t3a" + s, "t3q1" + s, "t3r2" + s, "t3a" + s, "t3q2" + s, "t3r3" + s, "t3b" + s, "t3q2" + s,
                "t3r4" + s, "t3c" + s, "t3q1" + s);
    }

    @AfterAll
    void cleanUp() {
        // The data source saved through the API has its own id, so it is deleted by code. Call
        // logs are matched on app_id, which also covers the t3m app of the thread test.
        for (String t : List.of("bids_app", "bids_ds", "bids_query", "bids_query_param", "bids_app_query_relation")) {
            jdbc.update("DELETE FROM " + t + " WHERE id LIKE ?", "t3%" + s);
        }
        jdbc.update("DELETE FROM bids_ds WHERE ds_code = ?", "t3s" + s);
        jdbc.update("DELETE FROM bids_call_log WHERE app_id LIKE ?", "t3%" + s);
        jdbc.execute("DROP TABLE " + table);
        // These patterns match the cache keys of all three apps, the query's flag keys, and any
        // key that starts with the app code.
        for (String pattern : List.of("bids#" + app + "*", "BIDS_FLAG#" + group + "#*", app + "*")) {
            redis.delete(redis.keys(pattern));
        }
    }

    ResultActions call(String path, Map<String, Object> body) throws Exception {
        return call(app, path, body);
    }

    /**
     * The test's entries are put after app_code and token, so a test can override either one, as
     * the bad-token raw query in errorsComeBackAsFailures does.
     */
    ResultActions call(String appCode, String path, Map<String, Object> body) throws Exception {
        Map<String, Object> b = new HashMap<>(Map.of("app_code", appCode, "token", token));
        b.putAll(body);
        return mvc.perform(postJson("/bids/" + path, b));
    }

    /**
     * The '#' after the app code keeps app from matching app b's keys. Any one matching key is
     * returned, and null means there is none.
     */
    String cachedKey(String appCode) {
        Set<String> keys = redis.keys("bids#" + appCode + "#" + group + "#cached#*");
        return keys.isEmpty() ? null : keys.iterator().next();
    }

    @Test
    void dynamicQueryBindsInListAndParametersBySeq() throws Exception {
        // grps binds as the in-list (x, y), which matches ids 1 to 4, and minId > 1 drops id 1,
        // leaving 2, 3 and 4. This holds only when parameters bind in seq order, since minId was
        // stored first.
        call(group + "/items", Map.of("grps", List.of("x", "y"), "minId", 1))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.obj[*].id").value(contains(2, 3, 4)));
    }

    @Test
    void cachedQueryIsServedFromRedis() throws Exception {
        // The first call caches c. After the row changes, the second call still returns c, so it
        // came from Redis.
        call(group + "/cached", Map.of("id", 3)).andExpect(jsonPath("$.obj[0].name").value("c"));
        jdbc.update("UPDATE " + table + " SET name = 'c2' WHERE id = 3");
        call(group + "/cached", Map.of("id", 3)).andExpect(jsonPath("$.obj[0].name").value("c"));
        // the scheduled export asks for no cache
        assertEquals("c2", customService.dynamicExecuteSql(group, "cached",
                new HashMap<>(Map.of("app_code", app, "token", token, "id", 3)), false).get(0).get("name"));
        // The remaining TTL must lie between 1 and the 60-second cacheTime. The negative values
        // getExpire gives for a key with no expiry or a missing key fail this check.
        long ttl = redis.getExpire(cachedKey(app));
        assertTrue(ttl > 0 && ttl <= 60, "ttl " + ttl);
    }

    @Test
    void cacheIsRemovedByAppCodeAndByQuery() throws Exception {
        call(group + "/cached", Map.of("id", 1)).andExpect(jsonPath("$.success").value(true));
        String key = cachedKey(app);
        // The endpoint answers with the keys it deleted, which must include this app's entry.
        mvc.perform(postJson("/bids/removeCacheByAppCode", Map.of("appCode", app)))
                .andExpect(jsonPath("$.obj").value(hasItem(key)));
        assertNull(cachedKey(app));

        // The query is cached again under both app and app b. blurRemoveCache, given only the
        // prefix and code, must clear both entries.
        call(group + "/cached", Map.of("id", 1));
        call(app + "b", group + "/cached", Map.of("id", 1));
        assertNotNull(cachedKey(app));
        assertNotNull(cachedKey(app + "b"));
        Query query = new Query();
        query.setQuery_prefix(group);
        query.setQuery_code("cached");
        customService.blurRemoveCache(query);
        assertNull(cachedKey(app));
        assertNull(cachedKey(app + "b"));
    }

    @Test
    void callsAreLoggedWithResultAndError() throws Exception {
        // an app of its own, so that no other test's calls are counted
        call(app + "c", group + "/items", Map.of("grps", List.of("z"), "minId", 0));
        // Three calls come from app c: one succeeds, one lacks minId, and one is a raw query on a
        // column the table lacks.
        call(app + "c", group + "/items", Map.of("grps", List.of("z")));
        call(app + "c", "executeRawQuery", Map.of("datasource_code", app, "sql", "select nope from " + table));
        List<Map<String, Object>> logs = List.of();
        // Logs are written asynchronously, so the table is polled every 500 ms for up to 25
        // seconds. Sorting by call_result descending puts the success first, and log_sql orders
        // the two failures.
        for (int i = 0; i < 50 && logs.size() < 3; i++) {
            Thread.sleep(500);
            logs = jdbc.queryForList("SELECT * FROM bids_call_log WHERE app_id = ? ORDER BY call_result DESC, log_sql",
                    "t3c" + s);
        }
        assertEquals(3, logs.size());
        Map<String, Object> ok = logs.get(0), missing = logs.get(1), raw = logs.get(2);
        assertEquals("1", ok.get("call_result"));
        assertEquals("t3q1" + s, ok.get("query_id"));
        assertEquals(group + "/items", ok.get("apiPrefix"));
        // params keeps only the query's arguments, without app_code or token. queryLine 1 is the
        // single row with grp z and an id above 0.
        assertEquals(Map.of("grps", List.of("z"), "minId", 0), JsonUtil.getObjectByJson((String) ok.get("params"), Map.class));
        assertEquals(1, ok.get("queryLine"));
        assertNotNull(ok.get("executeTime"));
        assertNotNull(ok.get("methodTime"));
        assertEquals("0", missing.get("call_result"));
        assertTrue(((String) missing.get("err_info")).contains("bids.sql.param.noAllow.null"));
        assertEquals("0", raw.get("call_result"));
        assertEquals("select nope from " + table, raw.get("log_sql"));
        // The raw query sent no params, so an empty JSON array is logged with the SQL text and the
        // database error naming the bad column.
        assertEquals("[]", raw.get("params"));
        assertTrue(((String) raw.get("err_info")).contains("nope"));
    }

    @Test
    void rawQueryPagesThroughMysqlHandler() throws Exception {
        // The params are listed in another order than their placeholders, so they must bind by
        // name: grp <> z and id >= 2 give ids 2, 3 and 4.
        Map<String, Object> body = new HashMap<>(Map.of("datasource_code", app,
                "sql", "select id from " + table + " where grp <> :g and id >= :m order by id",
                "params", List.of(Map.of("name", "m", "value", 2), Map.of("name", "g", "value", "z"))));
        // Without a page entry, all rows come back and no page node is returned.
        call("executeRawQuery", body).andExpect(jsonPath("$.obj[*].id").value(contains(2, 3, 4)))
                .andExpect(jsonPath("$.page").doesNotExist());
        body.put("page", Map.of("no", 2, "size", 2));
        // Page 2 of size 2 over three rows holds only id 4, and the total stays 3. In the next
        // call, mod(id, 5) orders the ids 5, 1, 2, 3, 4, so page 1 is 5 then 1.
        call("executeRawQuery", body).andExpect(jsonPath("$.obj[*].id").value(contains(4)))
                .andExpect(jsonPath("$.page.totalRecords").value(3))
                .andExpect(jsonPath("$.page.pageNo").value(2));
        // a function call in the last ORDER BY: the order still holds across the pages
        call("executeRawQuery", Map.of("datasource_code", app, "sql", "select id from " + table + " order by mod(id, 5)",
                "page", Map.of("no", 1, "size", 2))).andExpect(jsonPath("$.obj[*].id").value(contains(5, 1)));
    }

    @Test
    void callLogsAddedFromManyThreadsAreAllSaved() throws Exception {
        // Four threads each add 2000 logs through the static addWebLog at the same time. A final
        // count of 8000 shows that no log is lost when the adds race.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (int t = 0; t < 4; t++) {
            pool.execute(() -> {
                for (int i = 0; i < 2000; i++) {
                    CallLog log = new CallLog();
                    log.setApp_id("t3m" + s);
                    CallLogSchedueleTask.addWebLog(log);
                }
            });
        }
        pool.shutdown();
        assertTrue(pool.awaitTermination(1, TimeUnit.MINUTES));
        int saved = 0;
        // Saving is asynchronous, so the count is polled every 500 ms for up to 30 seconds.
        for (int i = 0; i < 60 && saved < 8000; i++) {
            Thread.sleep(500);
            saved = jdbc.queryForObject("SELECT COUNT(*) FROM bids_call_log WHERE app_id = ?", Integer.class, "t3m" + s);
        }
        assertEquals(8000, saved);
    }

    @Test
    void oraclePageHandlerWindowsRowsAfterTheQueryParameters() throws Exception {
        // MariaDB in ORACLE mode has ROWNUM and quoted identifiers: the Oracle paging runs for real
        PageHandler handler = PageHandlerFactory.getPageHandler(DbType.ORACLE);
        // A direct connection rather than the pool, so the ORACLE sql_mode stays within this
        // session.
        try (Connection conn = DriverManager.getConnection(URL, "nornerio", "nornerio")) {
            conn.createStatement().execute("SET SESSION sql_mode = 'ORACLE'");
            // Page 1 of size 2; the SQL ends with a semicolon and already has one ? placeholder.
            PageInfo page = new PageInfo(1, 2);
            String sql = handler.getPageSqlAndSetTotalCount(page, "select id, name from " + table
                    + " where grp <> ? order by id desc;", List.of(Map.of("name", "g", "value", "z")), conn);
            PreparedStatement ps = conn.prepareStatement(sql);
            // The query's own parameter is bound first, and setPageParms is given 1 so that its
            // window placeholders come after it.
            ps.setObject(1, "z");
            handler.setPageParms(page, ps, 1);
            // The expected window holds ids 2 and 1, and the total counts all four rows whose grp
            // is not z.
            assertEquals(List.of(Map.of("id", 2, "name", "b"), Map.of("id", 1, "name", "a")),
                    BidsUtils.resultSetToListMap(ps.executeQuery()));
            assertEquals(4, page.getTotalRecords());
        }
    }

    @Test
    void dataSourceSavedThroughApiIsEncryptedAndUsable() throws Exception {
        Map<String, Object> ds = Map.of("ds_code", "t3s" + s, "url", URL, "username", "nornerio", "passwd", "nornerio");
        mvc.perform(postJson("/bids/saveOrUpdateDs", ds)).andExpect(jsonPath("$.success").value(true));
        String passwd = jdbc.queryForObject("SELECT passwd FROM bids_ds WHERE ds_code = ?", String.class, "t3s" + s);
        assertTrue(passwd.startsWith("base64://"), passwd);
        call("executeRawQuery", Map.of("datasource_code", "t3s" + s, "sql", "select count(*) n from " + table))
                .andExpect(jsonPath("$.obj[0].n").value(5));
        // Saving the same ds_code again is refused with a server error.
        mvc.perform(postJson("/bids/saveOrUpdateDs", ds))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.msg").value("数据源编码已存在"));

        // testDataSource also accepts the stored encrypted form of the password.
        mvc.perform(postJson("/bids/testDataSource", Map.of("url", URL, "username", "nornerio", "passwd", passwd)))
                .andExpect(jsonPath("$.success").value(true));
        // a wrong password must be answered, not waited on
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> mvc.perform(postJson("/bids/testDataSource",
                Map.of("url", URL, "username", "nornerio", "passwd", "wrong")))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("连接数据库失败")));
    }

    @Test
    void errorsComeBackAsFailures() throws Exception {
        // A wrong token and a missing token give the same message.
        expectError(mvc.perform(postJson("/bids/" + group + "/items", Map.of("app_code", app, "token", "bad"))),
                "应用不存在或令牌无效");
        expectError(mvc.perform(postJson("/bids/" + group + "/items", Map.of("app_code", app))), "应用不存在或令牌无效");
        // In order, these cover: a query with no relation, an unknown code, a missing minId, and
        // an empty in-list. The paged raw query fails the same way for an empty in-list. The last
        // body's token replaces the valid one.
        expectError(call(group + "/norel", Map.of()), "应用没有此查询的权限");
        expectError(call(group + "/nothere", Map.of()), "查询 " + group + "/nothere 不存在或存在多个");
        expectError(call(group + "/items", Map.of("grps", List.of("x"))), "参数 minId 不能为空");
        expectError(call(group + "/items", Map.of("grps", List.of(), "minId", 1)), "in 条件的参数不能为空");
        expectError(call("executeRawQuery", Map.of("datasource_code", app, "page", Map.of("no", 1, "size", 2),
                "sql", "select id from " + table + " where id in (:a) and id < :b", "params", List.of(
                        Map.of("name", "a", "value", List.of(), "conditionType", "in"), Map.of("name", "b", "value", 5)))),
                "in 条件的参数不能为空");
        expectError(call("executeRawQuery", Map.of("datasource_code", app, "sql", "select 1", "token", "bad")),
                "应用不存在或令牌无效");
    }

    /**
     * Errors are answered with HTTP 500, success false and the message in msg.
     */
    static void expectError(ResultActions result, String msg) throws Exception {
        result.andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value(msg));
    }
}
