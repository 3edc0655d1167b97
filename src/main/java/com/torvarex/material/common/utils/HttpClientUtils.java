/*
 * Builds hutool requests for JSON POST, form POST and GET, and sends each through execute. execute
 * closes the response and returns the body only for a 2xx status. doPost sets its timeouts inline,
 * while postByJson, postByForm and get go through withHeaders, which adds headers and applies the
 * default timeouts. doPost encodes its JSON body with the charset from charsetOf; the other
 * methods always use UTF-8.
 */
package com.torvarex.material.common.utils;

import cn.hutool.http.ContentType;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 调用工具（hutool-http）。
 * 返回 2xx 响应的正文；其他状态码记日志并返回 null；连接/读取失败抛出 hutool 的 IORuntimeException（非受检）。
 * 未指定时连接超时 10 秒、读取超时 60 秒。
 */
public class HttpClientUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpClientUtils.class);

    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT = 60000;

    /**
     * POST JSON 正文，按 charset 编码
     */
    public static String doPost(String url, String body, String charset) {
        return doPost(url, body, charset, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * POST JSON 正文，按 charset 编码，指定连接/读取超时（毫秒）
     */
    public static String doPost(String url, String body, String charset, int connTimeout, int readTimeout) {
        // The Content-Type carries the charset, for example application/json;charset=UTF-8 when
        // the charset argument is empty.
        HttpRequest request = HttpRequest.post(url)
                .charset(charset)
                .body(body, ContentType.JSON.toString(charsetOf(charset)))
                .setConnectionTimeout(connTimeout)
                .setReadTimeout(readTimeout);
        return execute(request);
    }

    /**
     * POST JSON 正文到CMC（签名参数已在 url 的查询串中）
     */
    public static String doPostToCMC(String url, String body, String charset) {
        return doPost(url, body, charset);
    }

    /**
     * 带请求头 POST JSON 正文（UTF-8）；headers 可为 null
     */
    public static String doPostByHeaderAndBody(String url, Map<String, String> headers, String body) {
        // Only an alias for postByJson; both send identical requests.
        return postByJson(url, headers, body);
    }

    /**
     * 带请求头 POST JSON 正文（UTF-8）；headers 可为 null
     */
    public static String postByJson(String url, Map<String, String> headers, String json) {
        HttpRequest request = HttpRequest.post(url)
                .charset(StandardCharsets.UTF_8)
                .body(json, ContentType.JSON.toString(StandardCharsets.UTF_8));
        return execute(withHeaders(request, headers));
    }

    /**
     * 带请求头 POST 表单（application/x-www-form-urlencoded，UTF-8）；headers 可为 null
     */
    public static String postByForm(String url, Map<String, String> headers, Map<String, ?> params) {
        HttpRequest request = HttpRequest.post(url).charset(StandardCharsets.UTF_8);
        // Params are copied into a HashMap<String, Object> because form() takes that type. A null
        // map sends no form fields.
        if (params != null) {
            request.form(new HashMap<String, Object>(params));
        }
        return execute(withHeaders(request, headers));
    }

    /**
     * 带请求头 GET，params 拼到查询串；headers、params 可为 null
     */
    public static String get(String url, Map<String, String> headers, Map<String, String> params) {
        HttpRequest request = HttpRequest.get(url).charset(StandardCharsets.UTF_8);
        if (params != null) {
            request.form(new HashMap<String, Object>(params));
        }
        return execute(withHeaders(request, headers));
    }

    private static HttpRequest withHeaders(HttpRequest request, Map<String, String> headers) {
        if (headers != null) {
            // The true flag makes each header replace an existing value with the same name instead
            // of adding a second one.
            request.headerMap(headers, true);
        }
        // Timeouts are applied here for every call that goes through withHeaders, even when
        // headers is null.
        return request.setConnectionTimeout(DEFAULT_CONNECT_TIMEOUT).setReadTimeout(DEFAULT_READ_TIMEOUT);
    }

    private static String execute(HttpRequest request) {
        // try-with-resources closes the response whether or not the body is returned.
        try (HttpResponse response = request.execute()) {
            String body = response.body();
            // isOk holds only for statuses 200 to 299. For example, a 404 logs the method, URL,
            // status and body, then returns null.
            if (response.isOk()) {
                return body;
            }
            log.warn("HTTP请求{} {}返回状态{}:{}", request.getMethod(), request.getUrl(), response.getStatus(), body);
            return null;
        }
    }

    private static java.nio.charset.Charset charsetOf(String charset) {
        // Charset.forName throws an unchecked exception for an unknown name, so a bad charset
        // fails while the request is being built.
        return StringUtil.isEmpty(charset) ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(charset);
    }
}
