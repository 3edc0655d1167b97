/*
 * Builds the signed query string for the office-document service. The app id and secret are read
 * from global configuration on each call, so missing values throw before any work is done. The app
 * id is added and the keys are sorted. The _w_ keys plus the secret form the HMAC-signed text, and
 * every parameter is written URL-encoded ahead of the signature.
 */
package com.torvarex.material.common.utils;

import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WPS WebOffice 的 URL 签名：
 * 1. 参数中加入 _w_appid；
 * 2. 以 _w_ 为前缀的参数按 key 字典升序，以 key=value 直接拼接，末尾拼上 _w_secretkey=appsecret；
 * 3. 以 appsecret 为密钥做 HMAC-SHA1，Base64 编码后 URL 编码，作为 _w_signature。
 */
public class WPSSignatureUtils {

    private static final String PARAM_PREFIX = "_w_";

    private static final String APPID_KEY = "_w_appid";

    private static final String SECRET_KEY = "_w_secretkey";

    private static final String SIGNATURE_KEY = "_w_signature";

    private WPSSignatureUtils() {
    }

    /**
     * 返回带签名的完整查询串（不含 ?），如 _w_appid=..&_w_fileid=..&_w_signature=..，各值已 URL 编码
     */
    public static String getSignature(Map<String, String> params) throws Exception {
        String appId = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.WPS_APPID);
        String appSecret = ConfigUtil.getRequiredGlobalConfig(GlobalConfigEnum.WPS_APPSECRET);

        // A copy is signed so the caller's map is left untouched. An incoming _w_signature is
        // dropped so it is neither signed nor repeated.
        Map<String, String> signParams = new HashMap<>(params);
        signParams.put(APPID_KEY, appId);
        signParams.remove(SIGNATURE_KEY);

        List<String> keys = new ArrayList<>(signParams.keySet());
        Collections.sort(keys);

        StringBuilder source = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (String key : keys) {
            String value = signParams.get(key) == null ? "" : signParams.get(key);
            if (key.startsWith(PARAM_PREFIX)) {
                // The signed text has no separators between pairs: with _w_fileid=7 it reads
                // "_w_appid=A_w_fileid=7_w_secretkey=S", where A and S are the app id and secret.
                source.append(key).append('=').append(value);
            }
            // Keys without the prefix still appear in the query but are left out of the signed
            // text. Each pair ends with &, so the signature can be appended last.
            query.append(key).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8.name())).append('&');
        }
        source.append(SECRET_KEY).append('=').append(appSecret);

        byte[] hmac = HMACSHA1.getSignatureToByte(source.toString(), appSecret);
        String signature = Base64.getEncoder().encodeToString(hmac);
        query.append(SIGNATURE_KEY).append('=').append(URLEncoder.encode(signature, StandardCharsets.UTF_8.name()));
        return query.toString();
    }
}
