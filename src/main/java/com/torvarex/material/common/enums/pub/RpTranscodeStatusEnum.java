/*
 * Exposes only the successful transcode status 1 through getStatus. The value is an Integer, so it
 * is compared with a resource's nullable transcodeStatus through equals.
 */
package com.torvarex.material.common.enums.pub;

/**
 * 资源转码状态 transcodeStatus：1 转码成功（0 转码中、2 失败见 MaterialConstants）。
 */
public enum RpTranscodeStatusEnum {
    SUCCESS(1, "转码成功");

    private final Integer status;
    private final String description;

    RpTranscodeStatusEnum(Integer status, String description) {
        this.status = status;
        this.description = description;
    }

    public Integer getStatus() {
        return status;
    }
}
