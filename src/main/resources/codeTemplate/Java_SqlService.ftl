package ${basePackage}.service;

import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

public interface ${classCode}Service extends BaseService {

	List<Map> querySqlBy${classCode}(Map<String, Object> param);
}
