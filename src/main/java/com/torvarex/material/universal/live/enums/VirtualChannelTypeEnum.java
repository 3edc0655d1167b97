/*
 * Holds the one channel kind defined here, VIDOE, whose code 1 getType returns for the
 * virtualchannel.type column and for default filling.
 */
package com.torvarex.material.universal.live.enums;

/**
 * 虚拟直播频道（virtualchannel.type）的类型。视频频道有自己的云导播实例；其余（音频）频道按节目单明细的播放队列播出。
 */
public enum VirtualChannelTypeEnum {

    /**
     * 视频频道，新建和查询时未填类型的默认值
     */
    VIDOE(1);

    private final int type;

    VirtualChannelTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
