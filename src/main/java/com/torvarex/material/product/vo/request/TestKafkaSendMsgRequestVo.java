/*
 * Request body with one required, non-blank content source ID for a test message send.
 */
package com.torvarex.material.product.vo.request;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

@Data
public class TestKafkaSendMsgRequestVo {
    @NotBlank(message = "群组名称不能为空")
    private String contentSourceId;
}
