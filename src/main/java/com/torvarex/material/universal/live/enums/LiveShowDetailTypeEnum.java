/*
 * Lists the two kinds of show-list detail rows and the integer code each stores in
 * live_show_detail.type, which getType returns for queries and writes.
 */
package com.torvarex.material.universal.live.enums;

/**
 * 节目单明细（live_show_detail.type）的类型。
 */
public enum LiveShowDetailTypeEnum {

    /**
     * 本集播放：单个音频资源，未填时的默认值
     */
    AUDIO(1),
    /**
     * 专辑：按专辑文稿展开成子明细（播放队列）
     */
    SPECIAL(2);

    private final int type;

    LiveShowDetailTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
