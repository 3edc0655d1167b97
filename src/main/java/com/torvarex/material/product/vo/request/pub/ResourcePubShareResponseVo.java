package com.torvarex.material.product.vo.request.pub;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * 发起分享响应结果
 */
@ApiModel("发起分享响应结果")
@Data
public class ResourcePubShareResponseVo {

    /**
     * 资源GUID
     */
    @NotEmpty(message = "资源列表不能为空")
    @ApiModelProperty(value = "资源uuid")
    private List<String> resourceIds;

    /**
     * 是否需要审核
     */
    private Boolean enableAudit;

}
