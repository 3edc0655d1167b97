/*
 * Names the modes for linking tenant data permissions to a tree, each keyed by a lowercase model
 * string that getEnumByModelName resolves back to its constant.
 */
package com.torvarex.material.common.enums;

/**
 * @Description: 数据权限关联模式枚举类
 */
public enum TenantTreeModelEnum {

    /**
     * 映射所有层级角色站点(通过管理员id)，映射管理员站点/站点文件夹(通过绑定用户id)
     */
    GROUP_RID_ALL_TREE("group_rid_all_tree"),

    /**
     *(通过管理员id)映射用户组站点/站点文件夹，(通过绑定用户id)映射绑定用户站点/站点文件夹
     */
    GROUP_RID_SINGLE_TREE("group_rid_single_tree"),

    /**
     *(通过管理员id)映射用户组站点/站点文件夹及子文件夹，(通过绑定用户id)映射绑定用户站点/站点文件夹
     */
    GROUP_SUB_TREE("group_sub_tree"),

    ;

    private final String model;

    TenantTreeModelEnum(String model) {
        this.model = model;
    }

    /**
     * Matching is exact and case-sensitive; a null, differently cased or unknown name returns null
     * rather than throwing.
     */
    public static TenantTreeModelEnum getEnumByModelName(String model) {
        for (TenantTreeModelEnum tenantTreeModelEnum : TenantTreeModelEnum.values()) {
            if (tenantTreeModelEnum.getModel().equals(model)) {
                return tenantTreeModelEnum;
            }
        }
        return null;
    }

    public String getModel() {
        return model;
    }
}
