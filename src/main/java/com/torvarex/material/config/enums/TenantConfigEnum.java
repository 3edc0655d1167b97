/*
 * Each tenant setting carries a default, which ConfigUtil returns when the tenant's value is
 * absent or empty.
 */
package com.torvarex.material.config.enums;

/**
 * 租户配置项，配置键为常量名；值由CMC按租户下发（缓存在Redis hash SPIDER_MATERIAL_CONFIG_&lt;租户id&gt;）
 */
public enum TenantConfigEnum {

    /** AI标签置信度下限，如60% */
    AI_CONFIDENCE("60%"),
    /** 是否人脸翻库（Y/N） */
    FACE_FLAG("N"),
    /** 是否自动发起AI（N或否为关闭） */
    IS_AUTO_AI("Y"),
    /** 屏蔽直播时的垫片地址（缺省为api域名下的此路径） */
    SHIELD_LIVE_PLACEHOLDER("/static/live/shield_placeholder.png");

    /**
     * Every constant here passes a non-null default.
     */
    private final String defaultValue;

    TenantConfigEnum(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
