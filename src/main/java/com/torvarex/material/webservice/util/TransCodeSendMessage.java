/*
 * A static helper that posts one XML payload synchronously to the configured MPC address and
 * returns the reply body. It turns every failure into a logged null, so it never throws to
 * callers.
 */
package com.torvarex.material.webservice.util;

import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向MPC转码服务发送任务XML（MPCWebCmd：AddTask、SetProjectPriority 等），返回MPC的应答XML。
 * MPC地址取全局配置 MPC_URL。
 */
public class TransCodeSendMessage {

    private static final Logger log = LoggerFactory.getLogger(TransCodeSendMessage.class);

    /**
     * Milliseconds: 10 seconds to connect and 60 seconds to read the reply.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private static final int READ_TIMEOUT = 60000;

    private TransCodeSendMessage() {
    }

    /**
     * POST 任务XML（text/xml，UTF-8）到MPC，返回应答正文。
     * 未配置地址、连接失败或MPC返回非2xx时记录日志并返回 null，调用方按“mpc响应数据为空”处理。
     */
    public static String sendMessage(String xml) {
        // Declared outside the try so that the catch block can log whichever address was resolved,
        // or null if lookup failed.
        String mpcUrl = null;
        try {
            mpcUrl = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.MPC_URL);
            HttpRequest request = HttpRequest.post(mpcUrl)
                    .charset(StandardCharsets.UTF_8)
                    .body(xml, "text/xml;charset=UTF-8")
                    .setConnectionTimeout(CONNECT_TIMEOUT)
                    .setReadTimeout(READ_TIMEOUT);
            // try-with-resources closes the response after the body has been read.
            try (HttpResponse response = request.execute()) {
                // The body is read before the status check so that error replies can be logged
                // with their content.
                String body = response.body();
                // Hutool's isOk accepts status codes 200 to 299.
                if (response.isOk()) {
                    return body;
                }
                log.error("MPC[{}]返回状态{}:{}", mpcUrl, response.getStatus(), body);
                return null;
            }
        } catch (Exception e) {
            log.error("发送MPC任务失败,地址:{}", mpcUrl, e);
            return null;
        }
    }
}
