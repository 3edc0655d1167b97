package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * 从回收站恢复
 */
@Data
public class RecycleBackVo {

    /**
     * 回收站记录ID列表
     */
    @NotEmpty(message = "回收站ID不能为空")
    private List<Long> ids;
}
