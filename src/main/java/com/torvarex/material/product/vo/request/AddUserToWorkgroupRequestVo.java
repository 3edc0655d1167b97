/*
 * Request for adding users to a workgroup; validation requires a group id and a non-null,
 * non-empty user list.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class AddUserToWorkgroupRequestVo {
    @NotNull(message = "群组ID不能为空")
    private Long workgroupid;
    @NotEmpty(message = "用户列表不能为空")
    private List<WorkGroupUser> users;
}
