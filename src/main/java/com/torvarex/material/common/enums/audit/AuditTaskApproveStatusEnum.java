package com.torvarex.material.common.enums.audit;

/**
 * 审核任务列表中"我的审批"的筛选状态（AuditTaskVo.approveStatus，默认0）：
 * IN_PROCESS 0 = 待我审批；其他值 = 我已审批。
 */
public enum AuditTaskApproveStatusEnum {
    IN_PROCESS(0, "待我审批");

    private final int status;
    private final String description;

    AuditTaskApproveStatusEnum(int status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * int so that a caller comparing an Integer with == compares values.
     */
    public int getStatus() {
        return status;
    }
}
