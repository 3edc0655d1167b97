/*
 * Request listing the audit task ids to cancel; validation rejects a null or empty list.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import lombok.Data;

import org.hibernate.validator.constraints.NotEmpty;

@Data
public class CancelAuditTaskRequestVo {
    @NotEmpty(message = "审核任务ID列表不能为空")
    private List<Long> taskIds;
}
