/*
 * Request body for moving resources, listed by ID, into a target folder.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Only the ID list is validated, so folderId may arrive null.
 */
@Data
public class MoveResourceRequestVo {

    /**
     * 移动的资源的ID列表
     */
    @NotEmpty(message = "资源GUID列表不能为空")
    private List<String> ids;

    /**
     * 目标文件夹id
     */
    private String folderId;
}
