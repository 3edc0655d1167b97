/*
 * The two reviewer kinds: a named user or a role.
 */
package com.torvarex.material.common.enums.audit;

/**
 * 审核人员类型枚举
 */
public enum  ReviewerTypeEnum {

    USER("人员审核"), ROLE("角色审核");

    private String description;

    ReviewerTypeEnum(String description) {
        this.description = description;
    }

    /**
     * Matches names ignoring case, so "role" matches ROLE; null returns false.
     */
    public static boolean contains(String type) {
        for (ReviewerTypeEnum reviewerTypeEnum : ReviewerTypeEnum.values()) {
            if (reviewerTypeEnum.name().equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
