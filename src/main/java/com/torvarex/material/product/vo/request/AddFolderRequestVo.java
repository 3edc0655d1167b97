/*
 * Request body for creating a folder, checked by bean validation: a null parentId or a blank title
 * is rejected with the messages given.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.material.common.enums.SourceSystemEnum;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 新建文件夹
 */
@Data
public class AddFolderRequestVo {

    /**
     * 父文件夹ID，0 为顶层
     */
    @NotNull(message = "父文件夹ID不能为空")
    private Long parentId;

    @NotBlank(message = "文件夹名称不能为空")
    private String title;

    /**
     * Defaults to NORMAL_FOLDER's id when not set.
     */
    private Integer sourceSystemId = SourceSystemEnum.NORMAL_FOLDER.getId();
}
