package com.torvarex.material.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 领域对象转 JSON（fastjson，按 getter 取属性），多用于日志输出。
 */
public class DomainUtil {

    /**
     * 对象转 JSONObject；null 返回 null。
     */
    public static JSONObject domainToJsonObject(Object domain) {
        return (JSONObject) JSON.toJSON(domain);
    }
}
