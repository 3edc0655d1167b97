/*
 * Sends GET or POST calls to outside HTTP endpoints from one JSONObject. The entry under the key
 * "header" must itself be a JSON object and becomes request headers through addHeaders. Every
 * other key becomes a query parameter (GET) or a field of a JSON body (POST). Both public methods
 * build the request, attach the headers and then hand it to execute, which opens a fresh client,
 * logs the call and returns the response body as UTF-8 text.
 */
package com.torvarex.material.universal.column.util;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求第三方接口（如第三方编目）。参数中的"header"（JSONObject）作为HTTP请求头发送，其余为请求参数。
 */
public class HttpClientService {

    private static final Logger log = LoggerFactory.getLogger(HttpClientService.class);

    /**
     * Reserved key in the caller's JSONObject: its value is never sent as a parameter or body
     * field, only as headers.
     */
    private static final String HEADER_KEY = "header";

    /**
     * GET请求，参数拼在查询串上，返回响应内容
     */
    public static String sendMessageByJSON_GET(JSONObject param, String url) throws IOException, JSONException, URISyntaxException {
        URIBuilder uriBuilder = new URIBuilder(url);
        if (param != null) {
            Iterator keys = param.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                if (!HEADER_KEY.equals(key)) {
                    uriBuilder.addParameter(key, param.getString(key));
                }
            }
        }
        HttpGet httpGet = new HttpGet(uriBuilder.build());
        addHeaders(httpGet, param);
        return execute(httpGet);
    }

    /**
     * POST请求，参数以JSON请求体发送，返回响应内容
     */
    public static String sendMessageByJSON_POST(JSONObject param, String url) throws IOException, JSONException {
        // Values are copied with get, not getString, so nested objects and numbers keep their JSON
        // type in the body. A null param sends the empty object {}.
        JSONObject body = new JSONObject();
        if (param != null) {
            Iterator keys = param.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                if (!HEADER_KEY.equals(key)) {
                    body.put(key, param.get(key));
                }
            }
        }
        HttpPost httpPost = new HttpPost(url);
        addHeaders(httpPost, param);
        httpPost.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
        return execute(httpPost);
    }

    /**
     * setHeader replaces any header of the same name already on the request. A param without a
     * "header" key adds nothing.
     */
    private static void addHeaders(HttpRequestBase request, JSONObject param) throws JSONException {
        if (param == null || !param.has(HEADER_KEY)) {
            return;
        }
        JSONObject header = param.getJSONObject(HEADER_KEY);
        Iterator keys = header.keys();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            request.setHeader(key, header.getString(key));
        }
    }

    private static String execute(HttpRequestBase request) throws IOException {
        log.info("请求第三方接口：{} {}", request.getMethod(), request.getURI());
        // A new default client is created for each call. Try-with-resources closes the response
        // and then the client, even when execute throws.
        try (CloseableHttpClient httpClient = HttpClients.createDefault();
             CloseableHttpResponse response = httpClient.execute(request)) {
            // A response without an entity returns the empty string. The status code is only
            // logged, so callers get the body for error statuses too.
            String result = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            // Only the logged copy is cut to its first 1000 characters; the returned value is the
            // full text.
            log.info("第三方接口返回：{} {}", response.getStatusLine().getStatusCode(), result.length() > 1000 ? result.substring(0, 1000) : result);
            return result;
        }
    }
}
