/*
 * Request body naming one workgroup and the list of resource IDs to remove from it.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class RemoveResourcesFromWorkgroupRequestVo {
    /**
     * Validation rejects a null group ID or a null or empty ID list with these messages, and
     * duplicate IDs are not rejected.
     */
    @NotNull(message = "群组ID不能为空")
    private Long workgroupid;
    @NotEmpty(message = "资源ID列表不能为空")
    private List<Long> resourceids;
}
