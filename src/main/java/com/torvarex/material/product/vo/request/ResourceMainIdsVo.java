/*
 * Request body listing main resource ids. Validation rejects a null or empty list.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * 主资源ID列表
 */
@Data
public class ResourceMainIdsVo {

    @NotEmpty(message = "资源ID不能为空")
    private List<Long> ids;
}
