/*
 * Request body naming one workgroup and the user IDs to remove from it.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class RemoveUsersFromWorkgroupRequestVo {
    /**
     * Validation fails on a null group ID or a null or empty user list, and duplicate user IDs are
     * not rejected.
     */
    @NotNull(message = "群组ID不能为空")
    private Long workgroupid;
    @NotEmpty(message = "用户ID列表不能为空")
    private List<String> userids;
}
