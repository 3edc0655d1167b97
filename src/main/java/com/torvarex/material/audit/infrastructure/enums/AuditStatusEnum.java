/*
 * Maps an audit state to the integer stored in audit_status; PASS, with value 1, is the only
 * constant.
 */
package com.torvarex.material.audit.infrastructure.enums;

/**
 * 资源的媒资审核状态（crms_product_main_resource.audit_status，0 为未审核）。
 */
public enum AuditStatusEnum {

    /** 审核通过 */
    PASS(1);

    private final Integer value;

    AuditStatusEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
