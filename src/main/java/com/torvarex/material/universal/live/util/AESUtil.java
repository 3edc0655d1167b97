/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS7 padding through the BouncyCastle
 * provider, keyed by the instance's key and iv strings. encrypt returns the ciphertext as hex and
 * decrypt turns that hex back into text; the pair round-trips only with the same key, IV and
 * default charset.
 */
package com.torvarex.material.universal.live.util;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AESUtil {
    private static final Logger log = LoggerFactory.getLogger(AESUtil.class);

    /**
     * Both strings become bytes through the platform default charset; init needs a 16, 24 or 32
     * byte key and a 16 byte IV, and since both are fixed, equal plaintexts always give equal hex.
     */
    private String key = "AES_KEY_16_BYTES";
    private String iv = "AES_IV_16_BYTES_";
    /**
     * 加密<br/>
     *
     * @param content 原文
     * @return 加密结果
     */
    public String encrypt(String content) {
        try {
            // 函数会尝试把提供者添加到下一个可用的位置
            Security.addProvider(new BouncyCastleProvider());
            Key secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher in = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            in.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));

            byte[] enc = in.doFinal(content.getBytes());
            return new String(Hex.encode(enc));
        } catch (Exception e) {
            log.error("加密遇到异常", e);
            // Any failure is logged and rethrown unchecked, so no partial result is ever returned.
            throw new RuntimeException(e);
        }
    }
    public String decrypt(String encryptContent) {
        try {
            Security.addProvider(new BouncyCastleProvider());
            Key secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            byte[] enc = Hex.decode(encryptContent.getBytes());
            Cipher out = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            out.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
            byte[] dec = out.doFinal(enc);

            return new String(dec);
        } catch (Exception e) {
            log.error("解密遇到异常", e);
            throw new RuntimeException(e);
        }
    }
}
