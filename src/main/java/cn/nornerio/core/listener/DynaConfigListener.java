/*
 * Lets modules contribute paths that need no login. Each subclass overrides getNoAuthFilterPath,
 * and collectNoAuthFilterPath unions every listener's set, skipping null returns and merging
 * duplicates; NoAuthFilter then matches requests against the result.
 */
package cn.nornerio.core.listener;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 模块配置监听：子类（Spring bean）列出不需要登录的路径。
 * 以 # 开头的是请求路径的 Ant 模式（#/bids/**），其余是路由名（metadata!importExcel）。
 */
public abstract class DynaConfigListener {

    protected Set<String> getNoAuthFilterPath() {
        return new HashSet<>();
    }

    /**
     * 汇总各监听的免登录路径
     */
    public static Set<String> collectNoAuthFilterPath(Collection<? extends DynaConfigListener> listeners) {
        Set<String> paths = new HashSet<>();
        for (DynaConfigListener listener : listeners) {
            Set<String> set = listener.getNoAuthFilterPath();
            if (set != null) {
                paths.addAll(set);
            }
        }
        return paths;
    }
}
