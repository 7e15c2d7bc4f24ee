/*
 * Keeps the Spring ApplicationContext in a static field once the container hands it to this
 * component, so code outside Spring, such as CacheManager, can fetch beans by type. Calls made
 * before then find the field still null.
 */
package cn.nornerio.core.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 静态访问 Spring 容器
 */
@Component
public class SpringContext implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    static ApplicationContext getContext() {
        return context;
    }

    public static <T> T getBean(Class<T> cls) {
        return context.getBean(cls);
    }
}
