/*
 * A mutable holder for a file's name, suffix, size in bytes and resource type code. It has no
 * constructor logic or checks, so null names or a zero size are stored exactly as given.
 */
package com.torvarex.material.universal.utils;

/**
 * 文件基本信息：文件名、后缀、大小（字节）和资源类型（ResourceTypeEnum的type）。
 * 字段不设为private，UniUtils直接读取fileType。
 */
public class FileBasicInfo {

    String fileName;

    String fileSuffix;

    /**
     * Stored as a long, so sizes above Integer.MAX_VALUE bytes (about 2 GB) fit without overflow.
     */
    long fileSize;

    int fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
