package ${basePackage}.repository;

import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface ${classCode}Repository extends BaseRepository {

	/**
	 * Runs the interface SQL (parameters written as :name)
	 */
	List<Map> querySqlBy${classCode}(Map<String, Object> param);
}
