/*
 * Registers an endpoint exporter whose two lifecycle steps both check for a WebSocket
 * ServerContainer. When the container is absent, it logs and skips endpoint registration instead
 * of failing startup. When the container is present, it registers the @ServerEndpoint classes as
 * usual.
 */
package com.torvarex.material.system.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

/**
 * 注册@ServerEndpoint端点（/ws/resource）。没有真实Web容器时（如模拟Servlet环境的测试）不注册。
 */
@Configuration
public class WebSocketConfig {

    private static final Logger log = LoggerFactory.getLogger(WebSocketConfig.class);

    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter() {
            @Override
            public void afterPropertiesSet() {
                // This replaces the parent's startup check, which does not call super, so a
                // missing container only produces a log line.
                if (getServerContainer() == null) {
                    log.info("没有WebSocket ServerContainer，不注册@ServerEndpoint端点");
                }
            }

            @Override
            public void afterSingletonsInstantiated() {
                // The @ServerEndpoint classes are registered only when a container exists;
                // otherwise this step does nothing.
                if (getServerContainer() != null) {
                    super.afterSingletonsInstantiated();
                }
            }
        };
    }
}
