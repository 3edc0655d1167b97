/*
 * Serializable Lombok data holder for a push or pull request. Neither field carries a validation
 * annotation, so ids may arrive null or empty.
 */
package com.torvarex.material.product.vo.request.adminresource;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * AddResourceVO：推送（push）或拉取（pull）资源到管理员资源库
 */
@Data
public class AddResourceVo implements Serializable {

    private static final long serialVersionUID = 1L;

    //主资源ids
    private List<Long> ids;

    //目标文件夹id，为空时放在顶层
    private Long parentId;

}
