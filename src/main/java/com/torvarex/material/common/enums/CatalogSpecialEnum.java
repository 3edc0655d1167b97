/*
 * Special catalogs, each tied to an order string and to a source-system id taken from
 * SourceSystemEnum when this enum initialises. getEnumBySystemId finds the catalog that belongs to
 * a given source system and returns null when no constant matches.
 */
package com.torvarex.material.common.enums;

public enum  CatalogSpecialEnum {

    /**
     * 融媒号栏目
     */
    SPIDER_TYPE("融媒号","1021-12-01", SourceSystemEnum.SPIDER_SOURCE.getId()),
    /**
     * 策划指挥栏目
     */
    PCS_TYPE("策划指挥","1021-12-02", SourceSystemEnum.PCS_SOURCE.getId()),
    /**
     *  CMS图片库
     */
    CMS_IMAGE_TYPE("稿件图片","1021-12-03", SourceSystemEnum.CMS_IMAGE_SOURCE.getId()),


    ;

    CatalogSpecialEnum(String desc, String order, Integer systemId ){
        this.desc=desc;
        this.order=order;
        this.systemId = systemId;

    }

    private final String desc;
    private final String order;
    private final Integer systemId;

    public static CatalogSpecialEnum getEnumBySystemId(Integer systemId) {
        CatalogSpecialEnum result = null;
        for (CatalogSpecialEnum catalogSpecialEnum : values()) {
            // Both sides are unboxed with intValue(), so the comparison uses numeric equality and
            // not Integer identity, which can differ for ids outside the small-integer cache. A
            // null argument throws NullPointerException here.
            if (catalogSpecialEnum.getSystemId().intValue() == systemId.intValue()) {
                result = catalogSpecialEnum;
                break;
            }
        }
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrder() {
        return order;
    }

    public Integer getSystemId() {
        return systemId;
    }
}
