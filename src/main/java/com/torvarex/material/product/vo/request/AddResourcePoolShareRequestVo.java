/*
 * Request to share pool resources with users for a given number of days under a given permission
 * set.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class AddResourcePoolShareRequestVo {

    @NotEmpty(message = "资源ID列表不能为空")
    private List<Long> resourceids;

    @NotNull(message = "是否新创建隐藏我的共享不能为空")
    private Boolean createworkgroup;

    /**
     * Neither workgroupid nor userids carries a constraint, so either may be null.
     */
    private Long workgroupid;

    private List<String> userids;


    @NotNull(message = "权限集合不能为空")
    private ResourcePoolSharePermission permissions;


    @NotNull(message = "有效天数不能为空")
    private Integer effectivedays;

}
