/*
 * Request body for creating an audit template: a name, the action it audits, three 0/1 switches
 * and an optional list of level items. The defaults 1, 1 and 0 hold when a switch is never set, so
 * only an explicit null fails its NotNull check.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

@Data
public class AddAuditTemplateRequestVo {

    @NotBlank(message = "审核模板名称不能为空")
    private String name;

    @NotBlank(message = "审核动作不能为空")
    @ApiModelProperty("动作:入库审核(import)/分享审核(share)")
    private String action;

    @NotNull(message = "自动去重不能为空")
    @Range(min = 0, max = 1, message = "自动去重取值范围[0,1]")
    @ApiModelProperty("自动去重：0/no 1/yes")
    private Integer duplicate = 1;

    @NotNull(message = "自动通过不能为空")
    @Range(min = 0, max = 1, message = "自动通过取值范围[0,1]")
    @ApiModelProperty("自动通过：0/no 1/yes")
    private Integer pass = 1;

    @NotNull(message = "智能审核不能为空")
    @Range(min = 0, max = 1, message = "智能审核取值范围[0,1]")
    @ApiModelProperty("智能审核：0/关闭 1/开启")
    private Integer intelligent = 0;

    /**
     * Carries no constraint of its own, so it may be null or empty.
     */
    private List<AddAuditItemRequestVo> auditItems;


}
