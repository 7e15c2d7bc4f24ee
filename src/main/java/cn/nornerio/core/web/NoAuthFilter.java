/*
 * Runs once per request and lets it through when the sign-in check passes or its path within the
 * application is on a no-login list. Otherwise it answers 401 with a JSON ResponseData whose msg
 * is the sys.user.not.login message. The list is gathered from every DynaConfigListener bean the
 * first time a request that is not signed in arrives, and then reused.
 */
package cn.nornerio.core.web;

import cn.nornerio.auth.SignInService;
import cn.nornerio.core.listener.DynaConfigListener;

import java.io.IOException;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

/**
 * 登录检查：已登录，或路径在某个 DynaConfigListener 的免登录列表中时放行，否则 401
 */
@Component
public class NoAuthFilter extends OncePerRequestFilter {

    private final ObjectProvider<DynaConfigListener> listeners;

    private final MessageSource messageSource;

    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    private final UrlPathHelper pathHelper = new UrlPathHelper();

    /**
     * volatile so the set built on first use is visible to other request threads. Beans come
     * through an ObjectProvider so listeners can be looked up lazily rather than at construction.
     */
    private volatile Set<String> noAuthPaths;

    public NoAuthFilter(ObjectProvider<DynaConfigListener> listeners, MessageSource messageSource) {
        this.listeners = listeners;
        this.messageSource = messageSource;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        if (SignInService.isSignedIn(request) || isNoAuthPath(pathHelper.getPathWithinApplication(request))) {
            chain.doFilter(request, response);
            return;
        }
        // The chain is not called, so the request ends here with this JSON body.
        ResponseData data = new ResponseData();
        data.setSuccess(false);
        data.setMsg(WebExceptionHandler.message(messageSource, "sys.user.not.login", null));
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        WebUtils.renderJson(response, data);
    }

    private boolean isNoAuthPath(String path) {
        // Reached only for requests that are not signed in, because the sign-in check
        // short-circuits before this call.
        if (noAuthPaths == null) {
            noAuthPaths = DynaConfigListener.collectNoAuthFilterPath(listeners.stream().collect(Collectors.toList()));
        }
        for (String entry : noAuthPaths) {
            if (entry.startsWith("#") ? pathMatcher.match(entry.substring(1), path) : path.equals("/" + entry)) {
                return true;
            }
        }
        return false;
    }
}
