/*
 * Repository for QueryColumn rows, each tying a query_id to a table_name and column_name. Its
 * entity-style methods use DBHelper criteria like the other repositories: a shared addExpressions
 * filter, an id-based update, and query_id lookups and deletes. Five further reports use SqlHelper
 * with hand-written SQL. Each report joins query columns to their query, then left-joins app
 * relation, app and data source rows, keeping only rows linked to an app. A filter fragment and
 * its named parameter are always added under the same emptiness check.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.QueryColumn;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.common.db.helper.SqlHelper;
import cn.nornerio.core.common.db.helper.sqltype.GENERALSQL;
import cn.nornerio.core.repository.BaseRepositoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Repository;

@Repository
public class QueryColumnRepositoryImpl extends BaseRepositoryImpl<QueryColumn> implements QueryColumnRepository {
    /**
     * Fetches rows by id with one IN condition and returns them as maps.
     */
    @Override
    public List<Map> queryMapByIds(String... ids) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("id", ids));
        return dbHelper.listMap();
    }

    /**
     * Shares addExpressions with the three following queries. Only the terminal call decides
     * entities or maps, paged or not.
     */
    @Override
    public List<QueryColumn> queryByParams(QueryColumn queryColumn) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        addExpressions(dbHelper, queryColumn);
        return dbHelper.list();
    }

    @Override
    public List<Map> queryMapByParams(QueryColumn queryColumn) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        addExpressions(dbHelper, queryColumn);
        return dbHelper.listMap();
    }

    @Override
    public List<QueryColumn> queryPageByParams(QueryColumn queryColumn) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        addExpressions(dbHelper, queryColumn);
        return dbHelper.listPage();
    }

    @Override
    public List<Map> queryPageMapByParams(QueryColumn queryColumn) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        addExpressions(dbHelper, queryColumn);
        return dbHelper.listPageMap();
    }

    /**
     * Throws BaseRunTimeException when the id is null or empty. Otherwise it sets every copied
     * property except id as a column and restricts the update to that id.
     */
    @Override
    public void updateByParam(QueryColumn updateParam) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        String id = updateParam.getId();
        if(StringUtil.isEmpty(id)){
            throw new BaseRunTimeException("id not found!!!");
        }
        // Column names come from the keys of this copied map. Which properties it holds is decided
        // by BeanUtil.copyPropertiesToMap.
        Map beanMap = new HashMap();
        BeanUtil.copyPropertiesToMap(beanMap,updateParam);
        Set<Map.Entry> entrySet = beanMap.entrySet();
        for (Map.Entry entry : entrySet) {
            String key = (String)entry.getKey();
            if(!"id".equals(key)){
                dbHelper.setUpdateColumn(key,entry.getValue());
            }
        }
        dbHelper.add(Expression.eq("id",id));
        dbHelper.update();
    }

    /**
     * A null filter is replaced with an empty QueryColumn so the getters can run. Each field,
     * including query_id, table_name and column_name, goes to addIfNotNull as an equality
     * condition.
     */
    private void addExpressions(DBHelper db, QueryColumn queryColumn) {
        if(null == queryColumn){
            queryColumn = new QueryColumn();
        }
        db.addIfNotNull(Expression.eq("id",queryColumn.getId()));
        db.addIfNotNull(Expression.eq("query_id",queryColumn.getQuery_id()));
        db.addIfNotNull(Expression.eq("query_idVer",queryColumn.getQuery_idVer()));
        db.addIfNotNull(Expression.eq("table_name",queryColumn.getTable_name()));
        db.addIfNotNull(Expression.eq("column_name",queryColumn.getColumn_name()));
        db.addIfNotNull(Expression.eq("version",queryColumn.getVersion()));
        db.addIfNotNull(Expression.eq("createTime",queryColumn.getCreateTime()));
        db.addIfNotNull(Expression.eq("creator",queryColumn.getCreator()));
        db.addIfNotNull(Expression.eq("creatorVer",queryColumn.getCreatorVer()));
        db.addIfNotNull(Expression.eq("modiTime",queryColumn.getModiTime()));
        db.addIfNotNull(Expression.eq("modiUser",queryColumn.getModiUser()));
        db.addIfNotNull(Expression.eq("modiUserVer",queryColumn.getModiUserVer()));
        db.addIfNotNull(Expression.eq("orgId",queryColumn.getOrgId()));
        db.addIfNotNull(Expression.eq("orgIdVer",queryColumn.getOrgIdVer()));
        db.addIfNotNull(Expression.eq("corpId",queryColumn.getCorpId()));
        db.addIfNotNull(Expression.eq("corpIdVer",queryColumn.getCorpIdVer()));
        db.addIfNotNull(Expression.eq("tenantId",queryColumn.getTenantId()));
        db.addIfNotNull(Expression.eq("tenantIdVer",queryColumn.getTenantIdVer()));
        db.addIfNotNull(Expression.eq("isNew",queryColumn.getIsNew()));
        db.addIfNotNull(Expression.eq("flowRoleId",queryColumn.getFlowRoleId()));
        db.addIfNotNull(Expression.eq("flowRoleIdVer",queryColumn.getFlowRoleIdVer()));
        db.addIfNotNull(Expression.eq("flowStatus",queryColumn.getFlowStatus()));
        // A given version also calls setQueryHistory on the helper, beyond the equality added for
        // it.
        if(null != queryColumn.getVersion()){
            db.setQueryHistory();
        }
    }

    /**
     * Returns the column rows of all listed parent queries as maps, using an IN condition on
     * query_id.
     */
    @Override
    public List<Map> queryByQueryId(String... query_id) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("query_id", query_id));
        return dbHelper.listMap();
    }

    /**
     * Deletes every column row whose query_id is in the list, using the same IN condition as
     * queryByQueryId.
     */
    @Override
    public void deleteByQueryId(String... query_id) {
        DBHelper<QueryColumn> dbHelper = getDbHelper();
        dbHelper.add(Expression.in("query_id", query_id));
        dbHelper.delete();
    }

    /**
     * Lists table use per app. The inner query pairs each column row with its query's code, URL
     * and ds_id. The outer joins add app name, code and token plus the data source url and
     * username, and "app_id is not null" drops rows with no app link. Results are grouped by url,
     * username and table_name.
     */
    @Override
    public List<Map> queryColumnDetailInfo(String appCode) {
        SqlHelper sqlHelper = getSqlHelper();
        String sql  = "select t3.*,t5.app_name,t5.app_code,t5.token,t6.url,t6.username from ( " +
                "select t1.table_name,t2.query_prefix,t2.query_code,t2.request_url,t2.resume,t1.query_id as queryId,t2.ds_id " +
                "from bids_query_column t1 left join bids_query t2 on t1.query_id = t2.id ) t3 " +
                "left join bids_app_query_relation t4 on t3.queryId = t4.query_id  " +
                " left join bids_app t5 on t4.app_id = t5.id  " +
                " left join bids_ds t6 on t3.ds_id = t6.id where app_id is not null " +
                (StringUtil.isEmpty(appCode)? "" : "and app_code like :appCode") + " group by url,username,table_name";
        Map param = new HashMap();
        if(StringUtil.isNotEmpty(appCode)){
            param.put("appCode","%" + appCode + "%");
        }
        sqlHelper.setSql(GENERALSQL.build(sql),param);
        return sqlHelper.listMap();
    }

    /**
     * Here the table filter sits inside the inner query. An empty name substitutes "1=1" so the
     * WHERE stays valid. Results are grouped by request_url.
     */
    @Override
    public List<Map> queryTableUseInfo(String tableName) {
        SqlHelper sqlHelper = getSqlHelper();
        String sql  = "select t3.*,t5.app_name,t5.app_code,t5.token,t6.url,t6.username from ( " +
                "select t1.table_name,t2.query_prefix,t2.query_code,t2.request_url,t2.resume,t1.query_id as queryId,t2.ds_id " +
                "from bids_query_column t1 left join bids_query t2 on t1.query_id = t2.id where "
                + (StringUtil.isNotEmpty(tableName) ? " table_name like :tableName " : " 1=1 ") + " ) t3 " +
                "left join bids_app_query_relation t4 on t3.queryId = t4.query_id  " +
                " left join bids_app t5 on t4.app_id = t5.id  " +
                " left join bids_ds t6 on t3.ds_id = t6.id where app_id is not null  group by request_url  ";
        Map param = new HashMap();
        if(StringUtil.isNotEmpty(tableName)){
            // Wrapped in % for a contains match. For example, "user" binds "%user%" and matches
            // any table_name containing it.
            param.put("tableName","%" + tableName + "%");
        }
        sqlHelper.setSql(GENERALSQL.build(sql),param);
        return sqlHelper.listMap();
    }

    /**
     * Same report as queryTableUseInfo, but it binds the name unchanged with "=", so only an exact
     * table_name matches.
     */
    @Override
    public List<Map> queryEqTableUseInfo(String tableName) {
        SqlHelper sqlHelper = getSqlHelper();
        String sql  = "select t3.*,t5.app_name,t5.app_code,t5.token,t6.url,t6.username from ( " +
                "select t1.table_name,t2.query_prefix,t2.query_code,t2.request_url,t2.resume,t1.query_id as queryId,t2.ds_id " +
                "from bids_query_column t1 left join bids_query t2 on t1.query_id = t2.id where "
                + (StringUtil.isNotEmpty(tableName) ? " table_name = :tableName " : " 1=1 ") + " ) t3 " +
                "left join bids_app_query_relation t4 on t3.queryId = t4.query_id  " +
                " left join bids_app t5 on t4.app_id = t5.id  " +
                " left join bids_ds t6 on t3.ds_id = t6.id where app_id is not null  group by request_url  ";
        Map param = new HashMap();
        if(StringUtil.isNotEmpty(tableName)){
            param.put("tableName",tableName);
        }
        sqlHelper.setSql(GENERALSQL.build(sql),param);
        return sqlHelper.listMap();
    }

    /**
     * Filters the inner query on t2.query_code by exact match, or "1=1" when no code is given.
     * Results are grouped by request_url and ordered by table_name.
     */
    @Override
    public List<Map> queryTableUseInfoByQueryCode(String query_code) {
        SqlHelper sqlHelper = getSqlHelper();
        String sql  = "select t3.*,t5.app_name,t5.app_code,t5.token,t6.url,t6.username from ( " +
                "select t1.table_name,t2.query_prefix,t2.query_code,t2.request_url,t2.resume,t1.query_id as queryId,t2.ds_id " +
                "from bids_query_column t1 left join bids_query t2 on t1.query_id = t2.id  where "
                + (StringUtil.isNotEmpty(query_code) ? " t2.query_code = :queryCode " : " 1=1 ") + " ) t3 " +
                "left join bids_app_query_relation t4 on t3.queryId = t4.query_id  " +
                " left join bids_app t5 on t4.app_id = t5.id  " +
                " left join bids_ds t6 on t3.ds_id = t6.id where app_id is not null  group by request_url order by table_name";
        Map param = new HashMap();
        if(StringUtil.isNotEmpty(query_code)){
            param.put("queryCode",query_code);
        }
        sqlHelper.setSql(GENERALSQL.build(sql),param);
        return sqlHelper.listMap();
    }

    /**
     * Contains-match form of the query-code report. A code such as "abc" is bound as "%abc%" to
     * the like condition, and an empty code keeps "1=1" with no parameter.
     */
    @Override
    public List<Map> queryTableUseInfoLikeQueryCode(String query_code) {
        SqlHelper sqlHelper = getSqlHelper();
        String sql  = "select t3.*,t5.app_name,t5.app_code,t5.token,t6.url,t6.username from ( " +
                "select t1.table_name,t2.query_prefix,t2.query_code,t2.request_url,t2.resume,t1.query_id as queryId,t2.ds_id " +
                "from bids_query_column t1 left join bids_query t2 on t1.query_id = t2.id  where "
                + (StringUtil.isNotEmpty(query_code) ? " t2.query_code like :queryCode " : " 1=1 ") + " ) t3 " +
                "left join bids_app_query_relation t4 on t3.queryId = t4.query_id  " +
                " left join bids_app t5 on t4.app_id = t5.id  " +
                " left join bids_ds t6 on t3.ds_id = t6.id where app_id is not null  group by request_url order by table_name";
        Map param = new HashMap();
        if(StringUtil.isNotEmpty(query_code)){
            param.put("queryCode","%" + query_code + "%");
        }
        sqlHelper.setSql(GENERALSQL.build(sql),param);
        return sqlHelper.listMap();
    }
}
