/*
 * Names the single AI task type and exposes its stored string through getType.
 */
package com.torvarex.material.common.enums;

/**
 * AI任务类型（CrmsProductExamineStatusTask.tasktype）。
 */
public enum AiTypeEnum {
    /**
     * 个人（人工）视频内容分析标签
     */
    MC_PERSONAL_VCA("mc_personal_vca", "个人视频内容分析");

    private final String type;
    private final String description;

    AiTypeEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }
}
