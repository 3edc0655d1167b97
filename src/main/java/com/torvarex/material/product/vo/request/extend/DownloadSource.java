/*
 * Pairs a source URL with the destination path it is downloaded to; both are plain strings stored
 * without checks.
 */
package com.torvarex.material.product.vo.request.extend;

/**
 * 封装下载原文件的请求体
 */
public class DownloadSource {
    //下载文件源
    private String url;
    //下载文件目标地址
    private String destPath;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public String getUrl() {
        return url;
    }

    public String getDestPath() {
        return destPath;
    }
}
