package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * 查询资源中的文件夹是否有共享
 */
@Data
public class GetFolderPoolShareStatusRequestVo {

    /**
     * 资源GUID列表
     */
    @NotEmpty(message = "资源GUID列表不能为空")
    private List<String> ids;
}
