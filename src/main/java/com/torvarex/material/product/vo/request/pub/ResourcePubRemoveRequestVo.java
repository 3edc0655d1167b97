package com.torvarex.material.product.vo.request.pub;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * 资源 取消分享
 *
 */
@ApiModel("资源 取消分享")
@Data
public class ResourcePubRemoveRequestVo {

    /**
     * 资源GUID
     */
    @NotEmpty(message = "资源GUID列表不能为空")
    @ApiModelProperty(value = "资源GUID列表")
    private List<String> resourceIds;
}
