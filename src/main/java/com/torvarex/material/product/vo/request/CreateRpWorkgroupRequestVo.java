package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 创建群组。users may be empty: the creator is always added as a member.
 */
@Data
public class CreateRpWorkgroupRequestVo {

    @NotBlank(message = "群组名称不能为空")
    private String name;

    private String description;

    /**
     * 群组成员
     */
    private List<WorkGroupUser> users;
}
