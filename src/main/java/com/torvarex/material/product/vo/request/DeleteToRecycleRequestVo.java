package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * 资源放入回收站
 */
@Data
public class DeleteToRecycleRequestVo {

    /**
     * 资源GUID列表
     */
    @NotEmpty(message = "资源GUID列表不能为空")
    private List<String> ids;
}
