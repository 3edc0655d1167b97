/*
 * Static string helpers: emptiness tests on any object, percent-encoding for request signing,
 * script escaping of player ids, and comma-list conversion in both directions. It also makes
 * random and UUID ids, looks up query-string values and computes MD5 hashes. The Integer and Long
 * list parsers both go through doStringToList, so its trimming and quote rules apply to them too.
 */
package com.torvarex.material.common.utils;

import cn.hutool.core.util.EscapeUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.crypto.SecureUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final String RANDOM_BASE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * One shared generator serves every getRandomString call; SecureRandom can be used from
     * several threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * null，或 toString() 去掉首尾空白后为空串，即为空。可传 String、Long 等任意对象。
     */
    public static boolean isEmpty(Object obj) {
        // Because toString() is trimmed, a string of spaces counts as empty, as does any object
        // whose text is blank.
        return obj == null || obj.toString().trim().isEmpty();
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 按 RFC 3986 以 UTF-8 编码（空格为 %20，* 为 %2A，~ 不编码），用于CMC请求签名；null 视为空串。
     */
    public static String urlEncode(String value) {
        return urlEncode(value, StandardCharsets.UTF_8.name());
    }

    /**
     * 按 RFC 3986 以指定字符集编码；null 视为空串。
     */
    public static String urlEncode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder produces form encoding, and the replacements turn it into the stricter
            // form: "a b*~" becomes "a%20b%2A~" instead of "a+b*%7E". A literal + in the input is
            // already %2B, so only spaces are affected.
            return URLEncoder.encode(value, charset).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception, so callers need no try
            // block.
            throw new IllegalArgumentException("不支持的字符集:" + charset, e);
        }
    }

    public static String base64Encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * 播放器代码中 @VIDEOID@ 的取值：资源ID与站点ID（有则以 _ 连接）按 JavaScript escape() 规则编码，
     * 使其可安全嵌入页面脚本。
     */
    public static String escape(String sourceId, String siteId) {
        // With sourceId "12" and siteId "9" the id is "12_9"; a blank siteId leaves the source id
        // alone.
        String id = isEmpty(siteId) ? sourceId : sourceId + "_" + siteId;
        return EscapeUtil.escape(id);
    }

    /**
     * 列表元素以英文逗号连接，如 [1,2] -> "1,2"；null 或空列表返回空串。
     */
    public static String doListToString(List<?> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return list.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    /**
     * Long 列表以英文逗号连接，如 [1,2,3] -> "1,2,3"。
     */
    public static String getStrByLongList(List<Long> list) {
        return doListToString(list);
    }

    /**
     * 拆分逗号分隔的字符串，兼容 JSON 数组写法（"a,b"、"[\"a\",\"b\"]"、"[1,2]"）；
     * 各项去掉首尾空白，空项跳过。null 或空串返回空列表。
     */
    public static List<String> doStringToList(String str) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        String plain = str.trim();
        // Only one pair of outer brackets is removed: "[1,2]" becomes "1,2" and then splits into
        // "1" and "2".
        if (plain.startsWith("[") && plain.endsWith("]")) {
            plain = plain.substring(1, plain.length() - 1);
        }
        for (String item : plain.split(",")) {
            String value = item.trim();
            // A lone quote character both starts and ends with a quote, so the length check stops
            // substring(1, 0) from throwing. "\"a\"" becomes a.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1).trim();
            }
            // Empty items are dropped, so "a,,b" gives just a and b.
            if (!value.isEmpty()) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * 同 doStringToList，各项转为 Integer；非数字项抛 NumberFormatException。
     */
    public static List<Integer> doStringToListInter(String str) {
        return doStringToList(str).stream().map(Integer::valueOf).collect(Collectors.toList());
    }

    /**
     * 同 doStringToList，各项转为 Long（兼容字符串与数字两种写法的id）；非数字项抛 NumberFormatException。
     */
    public static List<Long> doStringToListLong(String str) {
        return doStringToList(str).stream().map(Long::valueOf).collect(Collectors.toList());
    }

    /**
     * 指定长度的随机串（大小写字母和数字，SecureRandom）。
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; a length of 0
            // yields an empty string.
            sb.append(RANDOM_BASE.charAt(RANDOM.nextInt(RANDOM_BASE.length())));
        }
        return sb.toString();
    }

    /**
     * 32位不带横线的UUID。
     */
    public static String getUUID() {
        return IdUtil.simpleUUID();
    }

    /**
     * 取URL查询串（第一个 ? 之后）中参数 key 的值；没有该参数返回 null。
     */
    public static String getUrlValue(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        int index = url.indexOf('?');
        // Without a ?, the whole string is treated as the query, so "a=1&b=2" also works.
        String query = index >= 0 ? url.substring(index + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(name)) {
                // A key present without = yields an empty string rather than null. Values come
                // back still percent-encoded.
                return eq >= 0 ? pair.substring(eq + 1) : "";
            }
        }
        return null;
    }

    /**
     * 是否可解析为 long。
     */
    public static boolean isLong(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            // Surrounding whitespace is allowed, and values outside the long range count as not
            // numeric.
            Long.parseLong(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * UTF-8 字节的 MD5，32位小写十六进制。
     */
    public static String md5Hex(String str) {
        return SecureUtil.md5(str);
    }
}
