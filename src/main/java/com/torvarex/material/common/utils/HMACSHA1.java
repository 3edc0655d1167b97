/*
 * Computes a raw HMAC-SHA1 tag through the JCE Mac API and leaves any encoding of the bytes, such
 * as hex or Base64, to callers.
 */
package com.torvarex.material.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 签名
 */
public class HMACSHA1 {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * 以 key（UTF-8）对 data（UTF-8）做 HMAC-SHA1，返回原始摘要字节。
     */
    public static byte[] getSignatureToByte(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        // A new Mac is created on each call, so concurrent callers never share its internal state.
        // A null key or null data throws NullPointerException.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
