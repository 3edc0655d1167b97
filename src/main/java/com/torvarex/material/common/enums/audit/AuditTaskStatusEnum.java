/*
 * Lists audit task states, each with a numeric code from 0 (in process) to 3 (cancel).
 */
package com.torvarex.material.common.enums.audit;

public enum AuditTaskStatusEnum {
    IN_PROCESS(0, "审核中"),
    PASS(1, "通过"),
    REJECT(2, "驳回"),
    CANCEL(3, "撤销");

    private Integer status;
    private String description;

    AuditTaskStatusEnum(Integer status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * Returns the numeric code, e.g. REJECT gives 2.
     */
    public Integer getStatus() {
        return status;
    }
}
