/*
 * Names the actions written to a resource's log. getType gives the lowercase string stored as the
 * action, such as "retry" for a repeated transcode.
 */
package com.torvarex.material.common.enums;

/**
 * 资源操作日志（ProductLog.action）的动作类型。
 */
public enum ProductActionEnum {
    /**
     * 转码等处理失败的错误信息
     */
    ERRORINFO("errorinfo", "错误信息"),
    /**
     * 上传文件大小与实际文件大小不一致
     */
    FILESIZE("filesize", "文件大小校验"),
    /**
     * 重新转码
     */
    RETRY("retry", "重新转码");

    private final String type;
    private final String description;

    ProductActionEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }
}
