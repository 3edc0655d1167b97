/*
 * Each constant carries the integer stored in the status column. The ordinals also run 0 to 2, but
 * reordering the constants would change them, so store getStatus, not ordinal().
 */
package com.torvarex.material.universal.live.enums;

/**
 * 节目单明细（live_show_detail.status）的播放状态。
 */
public enum LiveShowDetailStatusEnum {

    /**
     * 待播放
     */
    WAIT(0),
    /**
     * 播放中
     */
    PLAYING(1),
    /**
     * 已播放
     */
    SUCCESS(2);

    private final int status;

    LiveShowDetailStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
