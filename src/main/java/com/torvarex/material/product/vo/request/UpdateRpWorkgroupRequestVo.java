/*
 * Request body for renaming a workgroup. Validation requires the id and the name, while the
 * description is optional and may stay null.
 */
package com.torvarex.material.product.vo.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 修改群组名称和描述
 */
@Data
public class UpdateRpWorkgroupRequestVo {

    @NotNull(message = "群组ID不能为空")
    private Long workgroupid;

    @NotBlank(message = "群组名称不能为空")
    private String name;

    private String description;
}
