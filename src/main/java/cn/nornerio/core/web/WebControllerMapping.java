/*
 * Replaces Spring MVC's request-mapping handler mapping with a subclass that also treats
 * @WebController beans as handlers and maps their methods by convention instead of by
 * @RequestMapping. Classes without @WebController keep the normal annotation-based mapping. For
 * @WebController classes, each eligible method gets a path built from controllerName and the
 * method name and accepts GET and POST; NoAuthFilter compares its plain entries against this same
 * form.
 */
package cn.nornerio.core.web;

import cn.nornerio.core.annotation.WebController;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 把 @WebController 的每个 public 方法登记到 Spring MVC 的请求映射：/{name}!{method}（GET、POST），
 * name 为类名去掉 Controller、首字母小写，如 /metadata!importExcel
 */
@Configuration
public class WebControllerMapping implements WebMvcRegistrations {

    @Override
    public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
        return new HandlerMapping();
    }

    /**
     * 路由名，如 MetadataController 为 metadata
     */
    static String controllerName(Class<?> type) {
        String name = type.getSimpleName();
        // The length check keeps a class named just Controller from being cut to an empty name.
        // FooController becomes foo, and a name without the suffix only has its first letter
        // lowercased.
        if (name.endsWith("Controller") && name.length() > "Controller".length()) {
            name = name.substring(0, name.length() - "Controller".length());
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static class HandlerMapping extends RequestMappingHandlerMapping {

        @Override
        protected boolean isHandler(Class<?> beanType) {
            return super.isHandler(beanType) || AnnotatedElementUtils.hasAnnotation(beanType, WebController.class);
        }

        @Override
        protected RequestMappingInfo getMappingForMethod(Method method, Class<?> handlerType) {
            if (!AnnotatedElementUtils.hasAnnotation(handlerType, WebController.class)) {
                return super.getMappingForMethod(method, handlerType);
            }
            int modifiers = method.getModifiers();
            // Static, non-public, bridge and synthetic methods get no route, nor do methods
            // declared by Object that a controller does not override. Returning null tells Spring
            // to skip the method.
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isBridge()
                    || method.isSynthetic() || method.getDeclaringClass() == Object.class) {
                return null;
            }
            // Reuses this mapping's builder configuration, the same one the annotation-based path
            // uses.
            return RequestMappingInfo.paths("/" + controllerName(handlerType) + "!" + method.getName())
                    .methods(RequestMethod.GET, RequestMethod.POST)
                    .options(getBuilderConfiguration())
                    .build();
        }
    }
}
