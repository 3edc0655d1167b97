/*
 * Declares one operation: approving an audit task item from a request object, answered with a
 * ResultDTO.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.request.ApproveAuditTaskItemRequestVo;
import com.torvarex.spider.base.ResultDTO;

public interface RpApiAuditTaskItemService {

    ResultDTO approveAuditTaskItem(ApproveAuditTaskItemRequestVo requestVo);
}
