/*
 * Maps the two alternating channel slots to their numeric codes 1001 and 1002, read through getNo.
 */
package com.torvarex.material.universal.live.enums;

/**
 * 云导播台上音频频道轮流使用的两个通道号（channel_no）：一个在播，另一个预加载下一条节目，切换后互换。
 */
public enum LiveChanneNoEnum {

    /**
     * 主通道（无记录时从这里开始播）
     */
    PGM(1001),
    /**
     * 预览通道
     */
    PVW(1002);

    private final int no;

    LiveChanneNoEnum(int no) {
        this.no = no;
    }

    public int getNo() {
        return no;
    }
}
