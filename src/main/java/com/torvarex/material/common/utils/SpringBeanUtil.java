/*
 * Fetches a Spring bean by name from the context held by ApplicationContextRegister; the private
 * constructor keeps the class static-only.
 */
package com.torvarex.material.common.utils;

import com.torvarex.material.es.config.ApplicationContextRegister;

import org.springframework.context.ApplicationContext;

public class SpringBeanUtil {

    private SpringBeanUtil(){}

    public static Object getBean(String name){
        ApplicationContext applicationContext = ApplicationContextRegister.getApplicationContext();
        return applicationContext.getBean(name);
    }
}
