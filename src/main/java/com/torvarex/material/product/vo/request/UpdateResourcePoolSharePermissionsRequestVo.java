package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

import lombok.Data;

/**
 * 填充权限制定默认的权限
 */
@Data
public class UpdateResourcePoolSharePermissionsRequestVo {

    /**
     * 资源ID
     */
    @NotNull(message = "资源ID不能为空")
    private Long resourceid;


    /**
     * 资源类型
     */
    @NotNull(message = "资源类型不能为空")
    private Long type;

    /**
     * 工作组ID集合
     */
    @NotEmpty(message = "工作组ID集合不能为空")
    private List<Long> workgroupids;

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
