/*
 * Gives the two manual review outcomes. getCode returns them as the Integer 1 or 2, the values
 * held in manualVerifyStatus.
 */
package com.torvarex.material.common.enums;

/**
 * 人工审核状态（manualVerifyStatus）：1 通过，2 不通过。
 */
public enum ManualVerifyEnum {
    PASS(1, "人工审核通过"),
    FAIL(2, "人工审核不通过");

    private final Integer code;
    private final String description;

    ManualVerifyEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public Integer getCode() {
        return code;
    }
}
