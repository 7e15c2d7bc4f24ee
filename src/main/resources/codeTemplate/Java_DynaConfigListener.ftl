package ${basePackage}.listener;

import cn.nornerio.core.listener.DynaConfigListener;

import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Routes of the ${classCode} interface open without sign-in
 */
@Component
public class ${classCode}DynaConfigListener extends DynaConfigListener {

	@Override
	protected Set<String> getNoAuthFilterPath() {
		Set<String> pathSet = new HashSet<>();
<#if NO_AUTH_REQUEST??>
<#list NO_AUTH_REQUEST as path>
		pathSet.add("${path?j_string}");
</#list>
</#if>
		return pathSet;
	}
}
