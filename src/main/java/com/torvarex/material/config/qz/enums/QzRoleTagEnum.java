/*
 * Role constants, each holding its role_tag text, which getValue returns.
 */
package com.torvarex.material.config.qz.enums;

/**
 * CMC角色标识（用户role_info中的role_tag）
 */
public enum QzRoleTagEnum {

    /** 管理员 */
    ADMIN("admin");

    private final String value;

    QzRoleTagEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
