/*
 * Request body naming one audit template by id. Validation rejects a null id, and Lombok generates
 * the accessors.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 应用审核模板
 */
@Data
public class ApplyAuditTemplateRequestVo {

    @NotNull(message = "审核模板ID不能为空")
    @ApiModelProperty("审核模板ID")
    private Long id;
}
