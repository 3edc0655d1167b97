/*
 * Publication states of a resource: 0 not in the public library, 1 under review, 2 in the public
 * library, and 3 shared with other users of the same tenant.
 */
package com.torvarex.material.common.enums;

public enum PubStatusEnum {

    ORIGN(0, "未入公共库"),
    CHECKING(1, "审核中"),
    PUBLICLIB(2, "到公共库"),
    SHARETENAT(3,"共享状态(同租户其它用户可见)")
    ;

    private int type;

    private String description;

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    PubStatusEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public static PubStatusEnum getPubStatusByType(Integer type) {
        for (PubStatusEnum item : PubStatusEnum.values()) {
            // Comparing an int with an Integer unboxes the argument, so a null type throws
            // NullPointerException. An unknown value such as 4 returns null.
            if (item.type == type) {
                return item;
            }
        }

        return null;
    }


}
