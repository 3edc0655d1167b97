/*
 * Parameters for fetching a resource through an external share link: resource number, extraction
 * code, the link's random key and an optional sharer name.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@ApiModel("外链获取资源请求参数")
@NoArgsConstructor
public class RequestUrlResourceVo {
    @ApiParam(value = "资源源编号",required = true)
    private String id;
    @ApiParam(value = "提取码",required = true)
    private String share_code;
    @ApiParam(value = "生成的链接随机字符串",required = true)
    private String share_key;
    @ApiParam(value = "分享用户名",required = false)
    private String username;
}
