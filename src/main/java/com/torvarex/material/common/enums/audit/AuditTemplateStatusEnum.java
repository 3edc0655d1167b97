/*
 * Template states, stopped (0) and applied (1), each with a numeric value and a label.
 */
package com.torvarex.material.common.enums.audit;

/**
 * 审核流程模板状态
 */
public enum AuditTemplateStatusEnum {

    STOP(0, "停用审核模板"), APPLY(1, "应用审核模板");


    private Integer value;

    public Integer getValue() {
        return value;
    }

    private String description;

    AuditTemplateStatusEnum(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Compares only constant names ignoring case, so "apply" matches but the numeric string "1"
     * returns false.
     */
    public static boolean contains(String action) {
        for (AuditTemplateStatusEnum auditTemplateStatusEnum : AuditTemplateStatusEnum.values()) {
            if (auditTemplateStatusEnum.name().equalsIgnoreCase(action)) {
                return true;
            }
        }
        return false;
    }
}
