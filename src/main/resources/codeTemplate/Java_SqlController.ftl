package ${basePackage}.controller;

import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;
import ${basePackage}.service.${classCode}Service;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Data service interface ${classCode}
 */
@WebController
public class ${classCode}Controller extends BaseController {

	@Autowired
	private ${classCode}Service ${classCode?uncap_first}Service;

	/**
	 * Runs the interface SQL with the request parameters and renders the rows
	 */
	public void querySqlBy${classCode}() {
		List<Map> result = ${classCode?uncap_first}Service.querySqlBy${classCode}(getParamMap());
		super.render(new ResponseData(result));
	}
}
