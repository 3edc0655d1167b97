package com.torvarex.material.universal.live.enums;

/**
 * 虚拟直播使用的直播云平台，与全局配置 VIRTUALPLATFORM 的值比较；code 是给播放端的 CDN 标识。
 */
public enum VirtualPlatformEnum {

    /**
     * 阿里云：地址带 auth_key 鉴权串
     */
    AL("AL", "aliyun"),
    /**
     * 腾讯云：地址带 txSecret/txTime 鉴权串
     */
    TX("TX", "tencent");

    private final String type;

    private final String code;

    VirtualPlatformEnum(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    /**
     * 平台配置值对应的 CDN 标识；未知或空的平台返回 null。
     */
    public static String getCode(String platform) {
        for (VirtualPlatformEnum item : values()) {
            if (item.type.equals(platform)) {
                return item.code;
            }
        }
        return null;
    }
}
