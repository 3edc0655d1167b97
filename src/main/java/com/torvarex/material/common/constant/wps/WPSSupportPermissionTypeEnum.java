/*
 * Checks a permission name against the constant names read and write, ignoring case.
 */
package com.torvarex.material.common.constant.wps;

/**
 * WPS支持的文件权限：read 在线预览，write 在线编辑。
 */
public enum WPSSupportPermissionTypeEnum {
    read,
    write;

    /**
     * 权限名是否为支持的权限之一（不区分大小写）；null 返回 false。
     */
    public static boolean hadPermission(String permission) {
        for (WPSSupportPermissionTypeEnum typeEnum : values()) {
            if (typeEnum.name().equalsIgnoreCase(permission)) {
                return true;
            }
        }
        return false;
    }
}
