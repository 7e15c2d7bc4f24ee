package ${basePackage}.repository;

import cn.nornerio.core.common.db.helper.sqltype.GENERALSQL;
import cn.nornerio.core.repository.BaseRepositoryImpl;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ${classCode}RepositoryImpl extends BaseRepositoryImpl implements ${classCode}Repository {

	private static final String SQL = "${sqlText?j_string}";

	@Override
	public List<Map> querySqlBy${classCode}(Map<String, Object> param) {
		return getSqlHelper().setSql(GENERALSQL.build(SQL), param).listMap();
	}
}
