/*
 * Spring component that extends DynaConfigListener and returns a new, empty set of no-auth filter
 * paths on every call.
 */
package cn.nornerio.fapi.listener;

import cn.nornerio.core.listener.DynaConfigListener;

import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class FapiDynaConfigListener extends DynaConfigListener {

	@Override
	protected Set<String> getNoAuthFilterPath() {
		Set<String> pathSet = new HashSet<>();
		return pathSet;
	}
}
