package com.torvarex.material.product.dto.wps;

import lombok.Data;

/**
 * 用户信息（WPS回调返回的user/users/creator/modifier）
 *
 */
@Data
public class WPSUserObject {
    /**
     * 用户id
     */
    private String id;
    /**
     * 用户名称
     */
    private String name;
    /**
     * 用户操作权限，write：可编辑，read：预览
     */
    private String permission;
    /**
     * 用户头像地址
     */
    private String avatar_url;
}
