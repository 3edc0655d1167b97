/*
 * Lets code that Spring does not manage look up beans through static methods. Spring injects the
 * context once, when it creates this component.
 */
package com.torvarex.material.system.config;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 静态取Spring bean，供非Spring管理的类（工具类、静态方法）使用
 */
@Component("springContext")
public class SpringContext implements ApplicationContextAware {

    /**
     * This field is static and set only in setApplicationContext, so getBean called before this
     * component exists throws NullPointerException.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
