/*
 * Serializable Lombok data holder for a new folder. It has no validation annotations, so title may
 * arrive null or blank.
 */
package com.torvarex.material.product.vo.request.adminresource;

import lombok.Data;

import java.io.Serializable;

/**
 * CreateFolderVO：管理员资源库新建文件夹
 */
@Data
public class CreateFolderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    //父文件夹id，为空时建在顶层
    private Long parentId;

    //文件夹名称
    private String title;

}
