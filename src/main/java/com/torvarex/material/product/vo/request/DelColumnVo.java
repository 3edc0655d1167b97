/*
 * Request body holding one catalogue code; a null or blank code fails validation.
 */
package com.torvarex.material.product.vo.request;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 按编目CODE删除编目
 */
@Data
public class DelColumnVo {

    @NotBlank(message = "编目CODE不能为空")
    private String code;
}
