/*
 * Maps an audio rate's callback name to its numeric type, and a type to its display label, by
 * scanning the three constants in order. For example, findTypeByName("super") yields 4, and
 * findDescriptionByType(4) yields the high-quality label.
 */
package com.torvarex.material.common.enums;

/**
 * 音频码率类型（ProductAudioRate.sourceType）。名称（MPC回调的 MediaType）与类型值与 RateTypeEnum
 * 的同名档位一致：source/0 源码，low/1 标准，super/4 高品质。
 */
public enum AuidoRateTypeEnum {
    origin("source", 0, "源码"),
    standard("low", 1, "标准音质"),
    ultra("super", 4, "高品质");

    private final String name;
    private final int type;
    private final String description;

    AuidoRateTypeEnum(String name, int type, String description) {
        this.name = name;
        this.type = type;
        this.description = description;
    }

    /**
     * Returns -1 when no name matches; no constant uses -1 as its type.
     */
    public static int findTypeByName(String name) {
        for (AuidoRateTypeEnum rateTypeEnum : values()) {
            // The match is exact and case-sensitive, because equals is called on the constant's
            // own name. A null argument therefore matches nothing and ends in -1 instead of
            // throwing.
            if (rateTypeEnum.name.equals(name)) {
                return rateTypeEnum.type;
            }
        }
        return -1;
    }

    /**
     * Returns null for an unknown type.
     */
    public static String findDescriptionByType(int type) {
        for (AuidoRateTypeEnum rateTypeEnum : values()) {
            if (rateTypeEnum.type == type) {
                return rateTypeEnum.description;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
