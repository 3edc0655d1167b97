/*
 * Request naming a folder and the resources to add to it. The HashSet collapses duplicate IDs to
 * one, and productChar is optional.
 */
package com.torvarex.material.product.vo.request;

import java.util.HashSet;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class AddResourceToPoolShareFolderRequestVo {

    @NotNull(message = "文件夹ID不能为空")
    private Long folderid;

    @NotEmpty(message = "资源ID列表不能为空")
    private HashSet<Long> resourceids;

    private String productChar;


}
