/*
 * Delegates to hutool's md5 helper and returns its hex digest.
 */
package com.torvarex.material.common.utils;

import cn.hutool.crypto.SecureUtil;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * 字符串（UTF-8）的 MD5，32位小写十六进制。
     */
    public static String stringToMD5(String str) {
        return SecureUtil.md5(str);
    }
}
