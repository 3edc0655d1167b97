package com.torvarex.material.common.utils;

import java.util.Map;

/**
 * HTTP 调用工具，行为同 HttpClientUtils（2xx 返回正文，其他状态返回 null，网络异常抛非受检异常）。
 */
public class HttpClientUtil {

    /**
     * 带请求头 POST JSON 正文（UTF-8）；headers 可为 null
     */
    public static String doPostByHeaderAndBody(String url, Map<String, String> headers, String body) {
        return HttpClientUtils.doPostByHeaderAndBody(url, headers, body);
    }

    /**
     * 带请求头 POST JSON 正文（UTF-8）；headers 可为 null
     */
    public static String postByJson(String url, Map<String, String> headers, String json) {
        return HttpClientUtils.postByJson(url, headers, json);
    }

    /**
     * 带请求头 POST 表单；headers 可为 null
     */
    public static String postByForm(String url, Map<String, String> headers, Map<String, ?> params) {
        return HttpClientUtils.postByForm(url, headers, params);
    }
}
