package ${basePackage}.service;

import cn.nornerio.core.service.BaseServiceImpl;
import ${basePackage}.repository.${classCode}Repository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ${classCode}ServiceImpl extends BaseServiceImpl implements ${classCode}Service {

	@Autowired
	private ${classCode}Repository ${classCode?uncap_first}Repository;

	@Override
	public List<Map> querySqlBy${classCode}(Map<String, Object> param) {
		return ${classCode?uncap_first}Repository.querySqlBy${classCode}(param);
	}
}
