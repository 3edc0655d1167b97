/*
 * Maps each detail play flag to the integer stored in live_show_detail.default_flag: PLAY is 0,
 * DEFAULT is 1 and STOP is 2, and getType returns that code.
 */
package com.torvarex.material.universal.live.enums;

/**
 * 节目单明细（live_show_detail.default_flag）的播放标识：点播 / 默认垫片 / 暂停。
 */
public enum VirtualDefaultEnum {

    /**
     * 点播：按时间播出，未填时的默认值
     */
    PLAY(0),
    /**
     * 默认垫片：频道的默认内容，每个频道只有一条
     */
    DEFAULT(1),
    /**
     * 暂停：播放队列末尾到节目单结束之间的空档
     */
    STOP(2);

    private final int type;

    VirtualDefaultEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
