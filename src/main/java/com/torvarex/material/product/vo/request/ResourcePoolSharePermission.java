/*
 * Request fragment holding per-permission Integer flags for sharing a resource pool.
 */
package com.torvarex.material.product.vo.request;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ResourcePoolSharePermission {

    @Max(value = 1, message = "上传权限取值范围[0,1]")
    @Min(value = 0, message = "上传权限取值范围[0,1]")
    @NotNull(message = "上传权限不能为空")
    private Integer upload;

    @Max(value = 1, message = "删除权限取值范围[0,1]")
    @Min(value = 0, message = "删除权限取值范围[0,1]")
    @NotNull(message = "删除不能为空")
    private Integer delete;

    @Max(value = 1, message = "重命名权限取值范围[0,1]")
    @Min(value = 0, message = "重命名权限取值范围[0,1]")
    @NotNull(message = "重命名不能为空")
    private Integer rename;

    /**
     * The remaining flags carry no constraints, so null or any integer passes validation.
     */
    private Integer ai;
    private Integer onlineEdit;
    private Integer addWatermark;
    private Integer titleAndEnd;
    private Integer share;
    private Integer publish;
    
}
