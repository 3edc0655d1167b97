/*
 * Request body naming one resource and the workgroup IDs to detach from it.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class RemoveWorkgroupsFromResourceRequestVo {
    @NotNull(message = "资源ID不能为空")
    private Long resourceid;
    /**
     * Rejects both a null and an empty list.
     */
    @NotEmpty(message = "资源ID集合不能为空")
    private List<Long> workgroupids;
}
