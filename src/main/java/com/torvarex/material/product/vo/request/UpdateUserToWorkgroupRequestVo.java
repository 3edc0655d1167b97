package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

import lombok.Data;

/**
 * 工作组添加用户的VO
 */
@Data
public class UpdateUserToWorkgroupRequestVo {

    /**
     * 工作组ID
     */
    @NotNull(message = "群组ID不能为空")
    private Long workgroupid;

    /**
     * 用户集合
     */
    @NotEmpty(message = "用户列表不能为空")
    private List<WorkGroupUser> users;
}
