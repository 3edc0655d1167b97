/*
 * Request body pairing a resource GUID with its new title. Validation rejects either one when it
 * is null or blank.
 */
package com.torvarex.material.product.vo.request;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 资源重命名
 */
@Data
public class RenameResourceRequestVo {

    /**
     * 资源GUID
     */
    @NotBlank(message = "资源GUID不能为空")
    private String id;

    @NotBlank(message = "名称不能为空")
    private String title;
}
