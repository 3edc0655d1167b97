/*
 * Adds UserSessionInterceptor to the Spring MVC chain for every request path, so each handled
 * request passes through it before reaching a controller.
 */
package com.torvarex.material.system.config;

import com.torvarex.material.user.interceptor.UserSessionInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 注册设置登录用户的拦截器
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Autowired
    private UserSessionInterceptor userSessionInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(userSessionInterceptor).addPathPatterns("/**");
    }
}
