package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * @description: 更新文件存储配置：添加时的字段加上存储ID。every property is copied onto the stored row
 * (BeanUtils.copyProperties), and the row is then updated with its non-null values only.
 */
public class UpdateStorageConfigVo extends AddStorageConfigVo {

    @NotNull(message = "存储ID不能为空")
    @ApiModelProperty("存储ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
