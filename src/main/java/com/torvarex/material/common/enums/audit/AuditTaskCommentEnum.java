/*
 * Supplies, through getDescription, the default comment text that closes a passed or rejected
 * audit task or node.
 */
package com.torvarex.material.common.enums.audit;

/**
 * 审核任务/审核节点结束时写入 comment 的默认意见。
 */
public enum AuditTaskCommentEnum {
    PASS("审核通过"),
    REJECT("审核驳回");

    private final String description;

    AuditTaskCommentEnum(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
