/*
 * Maps four operation type strings to labels; getDescByType scans values() for an exact,
 * case-sensitive match.
 */
package com.torvarex.material.common.enums;

public enum QscOpTypeEnum {
    EDITLIVESTATUS("editLiveStatus", "开启结束推流"),
    EDITOUTCONFIG("editOutConfig","设置输出信息"),
    EDITINSTANCE("editInstance","申请、释放导播台"),
    EDIT("edit", "设置预览流");
    private String type;
    private String desc;

    private QscOpTypeEnum(String type, String desc){
        this.type=type;
        this.desc=desc;
    }

    /**
     * Returns null for an unknown type; a null argument also gives null without throwing, because
     * equals is called on the constant's string.
     */
    public static String getDescByType(String type) {
        for (QscOpTypeEnum bugItemTypeEnum : values()) {
            if(bugItemTypeEnum.getType().equals(type)) {
                return bugItemTypeEnum.getDesc();
            }
        }
        return null;
    }

    public String getType() {
        return this.type;
    }
    public String getDesc() {return this.desc;}

}
