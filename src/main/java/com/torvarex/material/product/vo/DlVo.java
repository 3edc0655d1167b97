/*
 * One entry in a download list: the resource id, file name, URL and byte size, with a fixed
 * serialVersionUID.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 下载列表的一项。
 */
public class DlVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 资源主键 */
    private Long id;

    private String fileName;

    private String url;

    /** 字节数，0 为未知 */
    private long fileSize;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Primitive long, so it is 0 when never set, which counts as unknown. A file that is really
     * empty looks the same.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
