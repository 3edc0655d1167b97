/*
 * Document kinds, each with a name and an Integer type code (3, 9527, 4 and 5). The static
 * getName(Integer) returns the name of the constant whose type equals the argument. Because
 * Integer.equals(null) is false, it returns null for a null or unknown code.
 */
package com.torvarex.material.common.enums;

public enum DocEnum {

    /**
     * 媒资文稿
     */
    DOC_ENUM_ARTICLE("main_resource", 3),
    /**
     * 汽泡文稿
     */
    DOC_ENUM_QZ("qz", 9527),

    /**
     * 灵感手册
     */
    DOC_ENUM_PACKET("packet", 4),

    /**
     * 管理员
     */
    DOC_ENUM_ADMIN_RESOURCE("admin_resource", 5);

    private String name;
    private Integer type;

    DocEnum(String name, Integer type) {
        this.name = name;
        this.type = type;
    }

    public static String getName(Integer type) {
        for (DocEnum docEnum : values()) {
            if (docEnum.type.equals(type)) {
                return docEnum.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

}
