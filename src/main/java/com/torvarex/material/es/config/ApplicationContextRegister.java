/*
 * Spring calls setApplicationContext once this bean is created, and the context is stored in a
 * static field. getApplicationContext returns null until then.
 */
package com.torvarex.material.es.config;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存ApplicationContext，供websocket端点等非Spring注入的地方取bean
 */
@Component
public class ApplicationContextRegister implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // Static, so callers need no instance; the last context set wins.
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }
}
