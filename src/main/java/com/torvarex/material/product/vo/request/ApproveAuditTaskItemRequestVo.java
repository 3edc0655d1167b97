/*
 * Request that records one level's decision on an audit sub-task, identified by taskItemId.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

import javax.validation.constraints.NotNull;

/**
 * 层级审批请求
 */
@Data
public class ApproveAuditTaskItemRequestVo {

    @NotNull(message = "层级审核子任务ID不能为空")
    private Long taskItemId;

    @NotBlank(message = "层级审批结果不能为空")
    @ApiModelProperty("层级审批结果:pass(通过)/reject(驳回)")
    private String approve;

}
