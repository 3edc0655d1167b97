/*
 * Names three storage commands, for upload, delete and download, each carrying a command string
 * returned by getName.
 */
package com.torvarex.material.common.enums;

public enum ResourceStorageModeConfigEnum {
    AMANYUN_COMMAND_UPLOAD("uplaod"),
    AMANYUN_COMMAND_DELETE("delete"),
    AMANYUN_COMMAND_DOWNLOAD("download");

    private String name;

    ResourceStorageModeConfigEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
