/*
 * Lists the four audit actions, import, share, push and pull, and checks raw strings against them.
 */
package com.torvarex.material.common.enums.audit;

/**
 * 审核行为枚举
 */
public enum AuditActionEnum {

    IMPORT("入库审核"), SHARE("分享审核"), PUSH("推送审核"), PULL("拉取审核");

    private String description;

    AuditActionEnum(String description) {
        this.description = description;
    }

    /**
     * Matches constant names ignoring case, so "push" matches PUSH, and null returns false.
     */
    public static boolean contains(String action) {
        for (AuditActionEnum auditActionEnum : AuditActionEnum.values()) {
            if (auditActionEnum.name().equalsIgnoreCase(action)) {
                return true;
            }
        }
        return false;
    }
}
