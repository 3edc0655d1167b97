/*
 * Holds the one show kind defined so far, VIDOE, whose code 1 is the value getType gives for the
 * live_show_set.type column.
 */
package com.torvarex.material.universal.live.enums;

/**
 * 虚拟直播节目单（live_show_set.type）的节目类型：视频文件按文件（file）推给云导播，其余按流（stream）。
 */
public enum LiveShowTypeEnum {

    /**
     * 视频文件
     */
    VIDOE(1);

    private final int type;

    LiveShowTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
