/*
 * Request to create a folder from a path string, tagged with a source system ID that defaults to
 * the normal-folder entry.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.material.common.enums.SourceSystemEnum;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

@Data
public class AddFolderByPathRequestVo {

    @NotBlank(message = "文件夹名称不能为空")
    private String path;

    private Integer sourceSystemId = SourceSystemEnum.NORMAL_FOLDER.getId();

}
