/*
 * Request body for starting an audit task on one resource. Bean validation rejects a null id and a
 * blank or null action, and Lombok @Data generates the accessors.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 为资源发起审核任务：按动作取租户下应用中的审核模板
 */
@Data
public class AddAuditTaskRequestVo {

    @NotNull(message = "资源ID不能为空")
    @ApiModelProperty("资源ID")
    private Long id;

    @NotBlank(message = "审核动作不能为空")
    @ApiModelProperty("动作:入库审核(import)/分享审核(share)")
    private String action;
}
