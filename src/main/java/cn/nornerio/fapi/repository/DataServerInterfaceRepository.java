/*
 * Declares the data operations for DataServerInterface records beyond BaseRepository. These are a
 * lookup by a list of ids, filter-by-example queries returning entities or maps, paged variants of
 * both, and a partial update keyed by id.
 */
package cn.nornerio.fapi.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.fapi.entity.DataServerInterface;

import java.util.List;
import java.util.Map;

public interface DataServerInterfaceRepository extends BaseRepository<DataServerInterface> {

	List<Map> queryMapByIds(String... ids);

	List<DataServerInterface> queryByParams(DataServerInterface dataServerInterface);

	List<Map> queryMapByParams(DataServerInterface dataServerInterface);

	List<DataServerInterface> queryPageByParams(DataServerInterface dataServerInterface);

	List<Map> queryPageMapByParams(DataServerInterface dataServerInterface);

	void updateByParam(DataServerInterface updateParam);

}
