/*
 * Request body naming one resource and the user IDs to remove from it.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class RemoveUsersFromResourceRequestVo {
    /**
     * Validation fails on a null resource ID or a null or empty user list, and duplicate user IDs
     * pass.
     */
    @NotNull(message = "资源ID不能为空")
    private Long resourceid;
    @NotEmpty(message = "用户ID集合不能为空")
    private List<String> userids;
}
