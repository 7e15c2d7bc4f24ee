/*
 * Declares the data-access contract for Query rows that QueryRepositoryImpl fulfils. It covers
 * lookups by id or by field values, as entities or Maps, paged or not; an update by id; and lookup
 * or deletion by request URL and ds_id.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.Query;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * 查询表RP层接口
 */ 

public interface QueryRepository extends BaseRepository<Query>{
	
	List<Map> queryMapByIds(String... ids);
	
	List<Query> queryByParams(Query query);
	
	List<Map> queryMapByParams(Query query);
	
	List<Query> queryPageByParams(Query query);
	
	List<Map> queryPageMapByParams(Query query);
	
	void updateByParam(Query updateParam);

	List<Map> queryByRequest_urls(String... request_url);

	List<Map> queryByDsId(String... ds_id);

	void deleteByDsId(String... ds_id);

    /**
     * 根据url查询QUERY
     * @param batchQueryUrl 访问的URL
     * @return QUERY列表
     */
	List<Query> queryByQueryUrls(List<String> batchQueryUrl);
}
