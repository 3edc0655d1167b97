/*
 * Pairs the two AI task states with their stored integers, 0 and 2, exposed through getType.
 */
package com.torvarex.material.common.enums;

/**
 * AI任务（审核任务 CrmsProductExamineStatusTask.status）状态，取值同 ResourceAiStatusEnum：
 * SELF 0 人工打标（未发起AI），MOVING 2 进行中。
 */
public enum AiTaskStatusEnum {
    SELF(0, "人工标注"),
    MOVING(2, "进行中");

    private final Integer type;
    private final String description;

    AiTaskStatusEnum(Integer type, String description) {
        this.type = type;
        this.description = description;
    }

    public Integer getType() {
        return type;
    }
}
