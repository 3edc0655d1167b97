/*
 * Turns each built-in platform constant into a fresh CrmsUniversalPushPlatformManage so it can be
 * handled like a table row. Id lookups go through getEnum, a linear scan over values(), and both
 * contains and getInnerPlatform build on it. toPlatform creates a new object on every call, so
 * callers may change the result without affecting the constants.
 */
package com.torvarex.material.universal.push.enums;

import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置推送平台：不在推送平台表中配置，由本系统各自的推送服务对接（vms走VmsService，dxh走DxhPushService，
 * 见PushServiceImpl.commonPush）。平台ID取负数，不与推送平台表的自增ID冲突。
 * 两者都需要人工选择后推送（VMS还需指定VMS栏目），因此不参与自动推送；内置平台没有HTTP推送地址。
 */
public enum CmcPushPlatformEnum {

    VMS(-1, "vms", "VMS", true, false),
    /**
     * Ids must stay distinct across constants, since getEnum returns the first match.
     */
    DXH(-2, "dxh", "东西湖媒资库", true, false);

    private final Integer platformId;
    private final String partnerCode;
    private final String partnerName;
    /**
     * 启用状态
     */
    private final boolean status;
    /**
     * 是否自动推送
     */
    private final boolean autoPush;

    CmcPushPlatformEnum(Integer platformId, String partnerCode, String partnerName, boolean status, boolean autoPush) {
        this.platformId = platformId;
        this.partnerCode = partnerCode;
        this.partnerName = partnerName;
        this.status = status;
        this.autoPush = autoPush;
    }

    /**
     * 所有内置平台
     */
    public static List<CrmsUniversalPushPlatformManage> getAllInnerPlatform() {
        List<CrmsUniversalPushPlatformManage> platforms = new ArrayList<>();
        for (CmcPushPlatformEnum platformEnum : values()) {
            platforms.add(platformEnum.toPlatform());
        }
        // A new list on each call, in declaration order: VMS, then DXH.
        return platforms;
    }

    /**
     * 是否内置平台的ID
     */
    public static boolean contains(Integer platformId) {
        return getEnum(platformId) != null;
    }

    /**
     * 内置平台，ID不是内置平台时为null
     */
    public static CrmsUniversalPushPlatformManage getInnerPlatform(Integer platformId) {
        CmcPushPlatformEnum platformEnum = getEnum(platformId);
        return platformEnum == null ? null : platformEnum.toPlatform();
    }

    private static CmcPushPlatformEnum getEnum(Integer platformId) {
        for (CmcPushPlatformEnum platformEnum : values()) {
            // equals is called on the constant's non-null id, so a null argument matches nothing
            // and returns null rather than throwing.
            if (platformEnum.platformId.equals(platformId)) {
                return platformEnum;
            }
        }
        return null;
    }

    private CrmsUniversalPushPlatformManage toPlatform() {
        CrmsUniversalPushPlatformManage platform = new CrmsUniversalPushPlatformManage();
        platform.setPlatformId(platformId);
        platform.setPartnerCode(partnerCode);
        platform.setPartnerName(partnerName);
        platform.setStatus(status);
        platform.setIsAutoPush(autoPush);
        // Auto-retry is always false for built-in platforms, whatever the constructor received.
        platform.setIsAutoRetry(false);
        return platform;
    }
}
