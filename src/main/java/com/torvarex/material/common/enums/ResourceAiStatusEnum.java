/*
 * Lists four AI-analysis states with codes 0 to 3: not started, success, in progress and failed.
 * Codes are boxed Integers, so compare them with equals.
 */
package com.torvarex.material.common.enums;

public enum ResourceAiStatusEnum {
    SELF(0, "未发起AI"), SUCCESS(1, "成功"), MOVING(2, "进行中"), FAIL(3, "失败");
    private Integer type;
    private String description;

    public Integer getType() {
        return this.type;
    }

    public String getDescription() {
        return this.description;
    }

    ResourceAiStatusEnum(Integer type, String description) {
        this.type = type;
        this.description = description;
    }

}
