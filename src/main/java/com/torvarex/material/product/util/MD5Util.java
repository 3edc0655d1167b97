/*
 * Computes an MD5 hash of a file's bytes by reading the file in chunks through a MessageDigest.
 * The 16-byte result is returned as 32 lowercase hex characters. A missing file, a read error or a
 * digest error is logged and returns null instead of throwing.
 */
package com.torvarex.material.product.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件内容的 MD5（入库时写入资源的 MD5Value，用于判断重复文件）
 */
public class MD5Util {

    private static final Logger log = LoggerFactory.getLogger(MD5Util.class);

    /**
     * Lookup table indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    /**
     * 文件内容的 MD5，32位小写十六进制。
     * 文件不存在或不是普通文件（如外部 http 地址拼出的路径）、读取失败时返回 null。
     */
    public static String getMD5(File file) {
        // isFile() is false both for missing paths and for directories, so either case returns
        // null before a stream is opened.
        if (file == null || !file.isFile()) {
            log.info("计算MD5的文件不存在:{}", file);
            return null;
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the count actually read is hashed, because the last chunk usually fills
                // just part of the 8192-byte buffer.
                digest.update(buffer, 0, read);
            }
            byte[] bytes = digest.digest();
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask drops sign extension: byte -1 becomes index 15 twice, giving "ff", not
                // a negative index.
                hex[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(hex);
        } catch (IOException | NoSuchAlgorithmException e) {
            log.error("计算文件MD5失败:{}", file, e);
            return null;
        }
    }
}
