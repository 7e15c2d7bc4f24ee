/*
 * Resolves a Query by prefix and code, caching it with CacheManager under the BIDS_FLAG region and
 * loading it through QueryService on a miss. The lookup must match exactly one row; none or
 * several throw bids.no.found.or.again with the prefix and code as arguments, and nothing is
 * cached.
 */
package cn.nornerio.bids.cache;

import cn.nornerio.bids.entity.Query;
import cn.nornerio.bids.service.QueryService;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.core.cache.CacheManager;
import cn.nornerio.core.common.SpringContext;

import java.util.List;

public class QueryCache {

    public static final String BIDS_FLAG = "BIDS_FLAG";

    public static Query getQuery(String query_prefix, String query_code) {
        // Prefix sales and code daily give the key sales#daily; remove builds the same key, so
        // both must stay in step.
        Query query = (Query) CacheManager.get(BIDS_FLAG, query_prefix + "#" + query_code);
        if (query == null) {
            Query param = new Query();
            param.setQuery_prefix(query_prefix);
            param.setQuery_code(query_code);
            QueryService queryService = SpringContext.getBean(QueryService.class);
            List<Query> queryList = queryService.queryByParams(param);
            if (CollectionUtils.isEmpty(queryList) || queryList.size() > 1) {
                throw new BaseRunTimeException("bids.no.found.or.again", new String[] { query_prefix, query_code });
            }
            CacheManager.put(BIDS_FLAG, query_prefix + "#" + query_code, queryList.get(0));
            query = queryList.get(0);
        }
        return query;
    }

    public static void remove(String query_prefix, String query_code) {
        CacheManager.remove(BIDS_FLAG, query_prefix + "#" + query_code);
    }

}
