/*
 * Exposes the normal status 0 through getStatus. The value is boxed as an Integer, so it is
 * compared with a resource's nullable status through equals.
 */
package com.torvarex.material.common.enums.pub;

/**
 * 资源状态 status：0 正常（-1 回收站、-2 彻底删除见 MaterialConstants）。
 */
public enum RpResourceStatusEnum {
    NORMAL(0, "正常");

    private final Integer status;
    private final String description;

    RpResourceStatusEnum(Integer status, String description) {
        this.status = status;
        this.description = description;
    }

    public Integer getStatus() {
        return status;
    }
}
