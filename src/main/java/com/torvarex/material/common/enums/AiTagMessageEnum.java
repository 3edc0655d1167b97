/*
 * Lists the AI tag categories, each pairing a property name with a display name.
 */
package com.torvarex.material.common.enums;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * AI标签的分类。type 即 aitask.dto.AiDto 中对应标签列表的属性名（ProductUtil 通过反射按属性名读写）。
 */
public enum AiTagMessageEnum {
    KEYWORD("keyword", "关键词"),
    ENTITY("entity", "实体"),
    FIGURE("figure", "人物"),
    SCENARIO("scenario", "场景");

    private final String type;
    private final String description;

    AiTagMessageEnum(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    /**
     * 标签配置信息：属性名 -> 中文名称，按声明顺序。
     */
    public static Map<String, String> getTypeMap() {
        // A new map is built on each call, so callers may change it; its order is keyword, entity,
        // figure, scenario.
        Map<String, String> typeMap = new LinkedHashMap<>();
        for (AiTagMessageEnum tagEnum : values()) {
            typeMap.put(tagEnum.type, tagEnum.description);
        }
        return typeMap;
    }
}
