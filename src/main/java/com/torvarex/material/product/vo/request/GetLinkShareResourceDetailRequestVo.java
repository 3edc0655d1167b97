/*
 * Holds the extraction code and share key used to look up the details of a resource shared by
 * link.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiParam;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

@Data
public class GetLinkShareResourceDetailRequestVo {

    /**
     * This is marked required only in the API docs, so a blank code still passes validation.
     */
    @ApiParam(value = "提取码", required = true)
    private String shareCode;

    @ApiParam(value = "链接分享key不能为空", required = true)
    @NotBlank(message = "链接分享key不能为空")
    private String shareKey;
}
