/*
 * Turns a quality-check stream number into its label. getDescByType scans the three constants, so
 * 1 yields the left-channel label and 3 yields null.
 */
package com.torvarex.material.common.enums;

/**
 * 质检问题类别（ProductInspectResult.bugClass，即MPC技审报告的流号）：0 视频，1 左声道，2 右声道。
 */
public enum BugClassTypeEnum {
    VIDEO(0, "视频"),
    LEFT_CHANNEL(1, "左声道"),
    RIGHT_CHANNEL(2, "右声道");

    private final int type;
    private final String desc;

    BugClassTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for a class with no constant.
     */
    public static String getDescByType(int type) {
        // Each type value is used by one constant only, so the first match is the only match.
        for (BugClassTypeEnum bugClassTypeEnum : values()) {
            if (bugClassTypeEnum.type == type) {
                return bugClassTypeEnum.desc;
            }
        }
        return null;
    }
}
