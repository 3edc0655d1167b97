/*
 * Declares the audit-task operations: two listing variants, fetching by id, creating, deleting and
 * cancelling. Each takes a request object or a Long id and returns a ResultDTO.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.request.AddAuditTaskRequestVo;
import com.torvarex.material.product.vo.request.AuditTaskVo;
import com.torvarex.material.product.vo.request.CancelAuditTaskRequestVo;
import com.torvarex.spider.base.ResultDTO;

public interface RpApiAuditTaskService {

    ResultDTO getMyAuditTasks(AuditTaskVo requestVo);

    ResultDTO getAuditTasks(AuditTaskVo requestVo);

    ResultDTO getAuditTaskById(Long id);

    ResultDTO createAuditTask(AddAuditTaskRequestVo requestVo);

    ResultDTO deleteAuditTask(Long id);

    ResultDTO cancelAuditTask(CancelAuditTaskRequestVo requestVo);
}
