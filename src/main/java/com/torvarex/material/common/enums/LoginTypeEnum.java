/*
 * Holds the single login source; its getType value "cmc" is the string stored as loginType.
 */
package com.torvarex.material.common.enums;

/**
 * 登录（用户来源）类型，用于导入回调信息中的 loginType。
 */
public enum LoginTypeEnum {
    CMC("cmc", "CMC用户中心登录");

    private final String type;
    private final String description;

    LoginTypeEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }
}
