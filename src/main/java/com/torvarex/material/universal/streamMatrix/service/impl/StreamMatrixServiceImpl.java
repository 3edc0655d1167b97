/*
 * Notifies the stream-matrix service after an import by posting JSON built from the pipeline and
 * transit values in columns and from the main resource's identifiers, title, type, catalog and
 * tenant. The URL joins the MATRIX_DOMAIN global config with a fixed path. Failures while reading
 * the config or posting are caught and logged, so they do not reach the caller.
 */
package com.torvarex.material.universal.streamMatrix.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.universal.streamMatrix.service.StreamMatrixService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class StreamMatrixServiceImpl implements StreamMatrixService {

    private static final Logger log = LoggerFactory.getLogger(StreamMatrixServiceImpl.class);

    /**
     * 流矩回调地址（信源管理服务域名MATRIX_DOMAIN之后）
     */
    private static final String STREAM_MATRIX_CALLBACK_URL = "/iva/streammatrix?op=callback";

    @Override
    public void callback(JSONObject columns, ProductMainResource productMainResource) {
        // A null columns gives a null pipeline, so the empty check also covers it, and columns is
        // non-null past the return.
        String pipeline = columns == null ? null : columns.getString("streamMatrixPipeline");
        if (StringUtil.isEmpty(pipeline)) {
            return;
        }
        // 直传扩展，缺省为直传
        Boolean transit = columns.getBoolean("transit");
        JSONObject params = new JSONObject();
        params.put("streamMatrixPipeline", pipeline);
        params.put("transit", transit == null ? Boolean.TRUE : transit);
        // Dereferenced outside the try, so productMainResource must be non-null whenever a
        // pipeline is set.
        params.put("id", productMainResource.getId());
        params.put("contentSourceId", productMainResource.getContentSourceId());
        params.put("title", productMainResource.getTitle());
        params.put("type", productMainResource.getType());
        params.put("catalogId", productMainResource.getCatalogId());
        params.put("tenantId", productMainResource.getTenantid());

        Map<String, String> headerMap = new HashMap<>();
        User user = UserSession.get();
        if (user != null) {
            // Example: login_id 42 and login_tid 7 give login_cmc_id=42;login_cmc_tid=7, with no
            // space after the semicolon. Without a session user no cookie header is sent.
            headerMap.put("cookie", "login_cmc_id=" + user.getLogin_id() + ";" + "login_cmc_tid=" + user.getLogin_tid());
        }
        try {
            String matrixDomain = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.MATRIX_DOMAIN);
            String url = PathUtil.builderPath(matrixDomain, STREAM_MATRIX_CALLBACK_URL);
            log.info("通知流矩：{}，参数：{}", url, params.toJSONString());
            // The response is only logged, never parsed, so an error reported in its body still
            // ends the method normally.
            String result = HttpClientUtils.postByJson(url, headerMap, params.toJSONString());
            log.info("流矩返回：{}", result);
        } catch (Exception e) {
            log.error("通知流矩失败，资源：{}", productMainResource.getContentSourceId(), e);
        }
    }
}
