/*
 * Lists the two signal-source kinds a show list can belong to and the integer stored in
 * live_show_set.source_type, which getType returns for queries and writes.
 */
package com.torvarex.material.universal.live.enums;

/**
 * 节目单（live_show_set.source_type）的信源类型。
 */
public enum LiveShowSourceTypeEnum {

    /**
     * 直播信源（收录拆条），未填时的默认值
     */
    LIVE(1),
    /**
     * 虚拟直播频道（source_id 为虚拟频道ID）
     */
    VIRTUALLIVE(2);

    private final int type;

    LiveShowSourceTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
