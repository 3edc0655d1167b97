package com.torvarex.material.common.enums;

/**
 * 管理员库条目类型：文件夹或资源。
 */
public enum AdminTypeEnum {
    FOLDER(0, "文件夹"),
    RESOURCE(1, "资源");

    private final int type;
    private final String description;

    AdminTypeEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * int so that callers comparing with == against an Integer compare values, not references.
     */
    public int getType() {
        return type;
    }
}
