package com.torvarex.material.product.vo.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 *修改全部权限
 */
@Data
public class UpdateResourcePoolShareAllPermissionsRequestVo {

    /**
     * 资源ID
     */
    @NotNull(message = "资源ID不能为空")
    private Long resourceid;

    /**
     * 权限集合
     */
    @NotNull(message = "权限集合不能为空")
    private ResourcePoolSharePermission permissions;

    /**
     * 有效天数
     */
    @NotNull(message = "有效天数不能为空")
    private Integer effectivedays;


}
