/*
 * Registers with the shared dynamic-config listener the path patterns that skip authentication,
 * building a new set on each call.
 */
package cn.nornerio.bids.listener;

import cn.nornerio.core.listener.DynaConfigListener;

import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class BidsDynaConfigListener extends DynaConfigListener {
	// 不需要认证的路径
	@Override
	protected Set<String> getNoAuthFilterPath() {
		Set<String> pathSet = new HashSet<String>();
		pathSet.add("#/bids/**");
		pathSet.add("#/api/bids/**");
		return pathSet;
	}

}
