/*
 * Holds the two user scope values; contains checks a string against their names exactly and
 * case-sensitively, returning false for null.
 */
package com.torvarex.material.common.enums;

/**
 * @Description: 用户取值依据枚举
 */
public enum UserScopeEnum {

    all, part;

    public static boolean contains(String userScope) {
        for (UserScopeEnum userScopeEnum : UserScopeEnum.values()) {
            if (userScopeEnum.name().equals(userScope)) {
                return true;
            }
        }
        return false;
    }
}
