/*
 * Data access contract for App records. Besides the common query and id-keyed update methods, it
 * adds a lookup of apps by one or more app codes.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.App;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface AppRepository extends BaseRepository<App> {

	List<Map> queryMapByIds(String... ids);

	List<App> queryByParams(App app);

	List<Map> queryMapByParams(App app);

	List<App> queryPageByParams(App app);

	List<Map> queryPageMapByParams(App app);

	void updateByParam(App updateParam);

	List<Map> queryByApp_codes(String... app_code);

}
