/*
 * Turns a base64 image string, with or without a data URL prefix, into an in-memory MultipartFile
 * that upload code can handle like a posted file. base64ToMultipart strips the prefix and takes
 * the content type from it, or else guesses the type from the decoded bytes. It then picks an
 * extension from that type and wraps the bytes in Base64MultipartFile.
 */
package com.torvarex.material.article.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 图片工具。
 */
public class ImageUtil {

    /**
     * Private, so the class cannot be instantiated and is used only through its static methods.
     */
    private ImageUtil() {
    }

    /** 无法识别图片类型时的扩展名 */
    private static final String DEFAULT_SUFFIX = "jpg";

    /**
     * base64 图片（可带 "data:image/png;base64," 前缀）转为上传文件；文件名为随机名加按图片类型定的扩展名，
     * 内容为空时为空文件。base64 无法解码时抛 IllegalArgumentException
     */
    public static MultipartFile base64ToMultipart(String base64) {
        // null becomes an empty string, which decodes to zero bytes and yields an empty file.
        String data = base64 == null ? "" : base64.trim();
        String contentType = null;
        int comma = data.indexOf(',');
        // Only a string starting with data: that contains a comma is split. Example:
        // data:image/png;base64,XYZ gives contentType image/png and data XYZ.
        if (data.startsWith("data:") && comma > 0) {
            String header = data.substring("data:".length(), comma);
            contentType = StringUtils.substringBefore(header, ";");
            data = data.substring(comma + 1);
        }
        // The MIME decoder ignores line breaks and other characters outside the base64 alphabet,
        // so wrapped text decodes; bad padding still throws IllegalArgumentException.
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        if (StringUtils.isBlank(contentType)) {
            // With no type from a prefix, the type is sniffed from the leading bytes. An unknown
            // format gives null, and the extension then falls back to jpg.
            contentType = guessContentType(bytes);
        }
        String suffix = suffixOf(contentType);
        String fileName = UUID.randomUUID().toString().replace("-", "") + "." + suffix;
        return new Base64MultipartFile(bytes, fileName, contentType);
    }

    private static String guessContentType(byte[] bytes) {
        try {
            // guessContentTypeFromStream needs a stream that supports mark and reset, which
            // ByteArrayInputStream does; an IOException gives null.
            return URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * image/png -> png，image/jpeg -> jpg；不是图片类型时为 jpg
     */
    private static String suffixOf(String contentType) {
        if (contentType == null || !contentType.startsWith("image/")) {
            return DEFAULT_SUFFIX;
        }
        String subtype = contentType.substring("image/".length()).toLowerCase();
        if ("jpeg".equals(subtype) || "pjpeg".equals(subtype)) {
            return DEFAULT_SUFFIX;
        }
        // Without this case, image/svg+xml would become svgxml at the last step.
        if (subtype.startsWith("svg")) {
            return "svg";
        }
        // The subtype is lowercased and everything but a-z and 0-9 is dropped, so image/PNG gives
        // png and image/x-icon gives xicon.
        return subtype.replaceAll("[^a-z0-9]", "");
    }

    /**
     * 内存中的上传文件
     */
    private static class Base64MultipartFile implements MultipartFile {

        private final byte[] content;

        private final String fileName;

        private final String contentType;

        Base64MultipartFile(byte[] content, String fileName, String contentType) {
            this.content = content;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        @Override
        public String getName() {
            // The form field name is always file.
            return "file";
        }

        @Override
        public String getOriginalFilename() {
            return fileName;
        }

        @Override
        public String getContentType() {
            return contentType;
        }

        @Override
        public boolean isEmpty() {
            return content.length == 0;
        }

        @Override
        public long getSize() {
            return content.length;
        }

        @Override
        public byte[] getBytes() {
            // Returns a copy, so callers cannot change the stored bytes.
            return content.clone();
        }

        @Override
        public InputStream getInputStream() {
            // Each call opens a new stream from the start of the same array.
            return new ByteArrayInputStream(content);
        }

        @Override
        public void transferTo(File dest) throws IOException {
            // Missing parent directories are created first. The mkdirs result is not checked, so a
            // failure shows up as an exception from Files.write, which creates or truncates the
            // target.
            File parent = dest.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Files.write(dest.toPath(), content);
        }
    }
}
