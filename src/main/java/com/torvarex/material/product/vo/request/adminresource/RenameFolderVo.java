/*
 * Serializable Lombok data holder carrying an id and a new title. Neither field has a validation
 * annotation.
 */
package com.torvarex.material.product.vo.request.adminresource;

import lombok.Data;

import java.io.Serializable;

/**
 * RenameFolderVO：管理员资源库重命名（文件夹改自身名称，资源改主资源名称）
 */
@Data
public class RenameFolderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    //管理员资源库id
    private Long id;

    //新名称
    private String title;

}
