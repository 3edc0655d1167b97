/*
 * Resource actions recorded in logs, each with a snake_case key ending in "_resource" and a
 * Chinese label. The enum offers no lookup by key, so values are read from a known constant
 * through getKey and getDesc.
 */
package com.torvarex.material.common.enums;

public enum LogActionMessageEnum {

    UPLOAD("upload_resource","上传"),
    DELETE("delete_resource","删除"),
    SHARE("share_resource","分享"),
    UNSHARE("unshare_resource","撤销分享"),
    LINKSHARE("linkshare_resource","链接分享"),
    POOLSHARE("poolshare_resource","共享"),
    AI("ai_resource","AI分析"),
    MOVE("move_resource","移动资源"),
    COPY("copy_resource","复制资源");


    private final String key;
    private final String desc;

    LogActionMessageEnum(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }
}
