/*
 * Smart audit run states from 0 (initialising) to 3 (failed), each with a numeric value and a
 * label.
 */
package com.torvarex.material.common.enums.audit;

/**
 * 智能审核状态
 */
public enum IntelligentStatusEnum {

    INITING(0, "初始化"), IN_PROCESS(1, "进行中"), SUCCESS(2, "成功"), FAIL(3, "失败");
    IntelligentStatusEnum(Integer value, String description) {
        this.value = value;
        this.description = description;
    }


    private Integer value;

    public Integer getValue() {
        return value;
    }

    private String description;
    /**
     * Checks constant names case-insensitively, so "success" matches while "2" or null return
     * false.
     */
    public static boolean contains(String action) {
        for (IntelligentStatusEnum intelligentStatusEnum : IntelligentStatusEnum.values()) {
            if (intelligentStatusEnum.name().equalsIgnoreCase(action)) {
                return true;
            }
        }
        return false;
    }
}
