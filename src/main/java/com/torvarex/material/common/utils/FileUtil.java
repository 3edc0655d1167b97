/*
 * Wraps local copy and delete so callers get a boolean instead of an exception. copy goes through
 * NIO Files and creates the parent folders first. delete uses java.io.File and treats a missing
 * file as already deleted.
 */
package com.torvarex.material.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地文件操作。失败只记日志并返回 false，不抛异常。
 */
public class FileUtil {

    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    /**
     * 复制文件到目标路径（覆盖已有文件，缺少的上级目录一并创建）。成功返回 true。
     */
    public static boolean copy(File source, String destPath) {
        try {
            Path dest = Paths.get(destPath);
            Path parent = dest.getParent();
            // A bare file name has no parent, so folder creation is skipped and the copy lands
            // relative to the working directory.
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.copy(source.toPath(), dest, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            log.error("复制文件[{}]到[{}]失败", source, destPath, e);
            return false;
        }
    }

    public static boolean copy(String sourcePath, String destPath) {
        return copy(new File(sourcePath), destPath);
    }

    /**
     * 删除文件；文件不存在也算成功。目录不删除，返回 false。
     */
    public static boolean delete(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        // Directories are refused before delete is tried, so a folder path returns false even when
        // the folder is empty.
        if (!file.isFile()) {
            log.warn("[{}]不是文件,不删除", path);
            return false;
        }
        boolean deleted = file.delete();
        if (!deleted) {
            log.warn("删除文件[{}]失败", path);
        }
        return deleted;
    }
}
