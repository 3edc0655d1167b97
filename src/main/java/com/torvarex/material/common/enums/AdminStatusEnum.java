/*
 * Pairs each admin-library state with its stored integer; only the integer is exposed, through
 * getStatus.
 */
package com.torvarex.material.common.enums;

/**
 * 资源的管理员库状态（product main resource 的 adminStatus），取值与公共库状态一致：
 * 0 未入库，1 入库审核中，2 已入库。
 */
public enum AdminStatusEnum {
    OUT(0, "未入管理员库"),
    WAIT(1, "入管理员库审核中"),
    IN(2, "已入管理员库");

    private final Integer status;
    private final String description;

    AdminStatusEnum(Integer status, String description) {
        this.status = status;
        this.description = description;
    }

    public Integer getStatus() {
        return status;
    }
}
