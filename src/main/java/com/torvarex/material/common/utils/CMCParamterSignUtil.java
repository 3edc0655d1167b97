/*
 * Adds a common set of signing parameters and an HMAC-SHA1 signature to a request parameter map.
 * Credentials are read once in the constructor from ApplicationSourceEnum.CURRENT_APPLICATION into
 * final fields. cmcAddParameter merges fixed fields, a timestamp and a random nonce into the
 * caller's map, then turns every entry into sorted, URL-encoded key=value pairs. It signs the
 * resulting GET string with the secret and adds the result as Signature.
 */
package com.torvarex.material.common.utils;

import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ExceptionEnum;
import com.torvarex.material.common.excption.CommonException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Component;

@Component
@DependsOn("springContext")  //保证在spring-context实例化完成后再进行注入
public class CMCParamterSignUtil {

    private static final Logger log = LoggerFactory.getLogger(CMCParamterSignUtil.class);
    /**
     * AK信息
     */
    private final String accessKeyId;
    /**
     * SK信息-用于签名验证
     */
    private final String accessKeySecret;
    /**
     * serviceKey,用于标识服务
     */
    private final String serviceKey;


    @Autowired
    public CMCParamterSignUtil() {
        ApplicationSourceEnum anEnum = ApplicationSourceEnum.CURRENT_APPLICATION;
        this.accessKeyId = anEnum.getAccessKeyId();
        this.accessKeySecret = anEnum.getAccessKeySecret();
        this.serviceKey = anEnum.getServiceKey();
    }

    public Map<String, String> cmcAddParameter(Map<String, String> parameter) {
        // The nonce is a random UUID without dashes (32 hex characters), so two calls in the same
        // second still sign different strings.
        String signatureNonce = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is in whole seconds since the epoch, not milliseconds.
        String Timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("AccessKeyId", accessKeyId);
        map.put("ServiceKey", serviceKey);
        map.put("Format", "JSON");
        map.put("SignatureMethod", "HMAC-SHA1");
        map.put("Timestamp", Timestamp);
        map.put("SignatureVersion", "1.0");
        map.put("SignatureNonce", signatureNonce);
        // A non-null map is changed in place and returned, and the common fields overwrite any
        // caller entries with the same keys.
        if (parameter != null) {
            parameter.putAll(map);
        } else {
            parameter = map;
        }
        // Keys are sorted in String natural order, which is case-sensitive: uppercase initials
        // sort before lowercase ones, so "Timestamp" comes before "action".
        List list = Arrays.asList(parameter.keySet().toArray());
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i).toString();
            sb.append(StringUtil.urlEncode(key));
            sb.append("=");
            sb.append(StringUtil.urlEncode(parameter.get(key)));
            if (i != list.size() - 1) {
                sb.append("&");
            }
        }
        // Example: the pairs a=1 and b=2 give the canonical string "a=1&b=2". The string to sign
        // is "GET&%2F&" followed by that canonical string URL-encoded a second time, with the
        // method fixed to GET and the path to "/".
        String parameterStr = "GET&%2F&" + StringUtil.urlEncode(sb.toString());
        String signature;
        try {
           // The signing key is the secret with "&" appended. The raw HMAC bytes are
           // Base64-encoded and then URL-encoded, so the stored Signature is already in
           // URL-encoded form.
           signature = StringUtil.urlEncode(StringUtil.base64Encode(HMACSHA1.getSignatureToByte(parameterStr, accessKeySecret + "&")), "UTF-8");
        } catch (Exception e) {
           log.error(ExceptionEnum.USER_HMACSHA1_EXCEPTION.getMessage(), e);
           throw new CommonException(ExceptionEnum.USER_HMACSHA1_EXCEPTION);
        }
        // Signature is added only after signing, so it is never part of the signed string.
        parameter.put("Signature", signature);
        return parameter;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getServiceKey() {
        return serviceKey;
    }
}
