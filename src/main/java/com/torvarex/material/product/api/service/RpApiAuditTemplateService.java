/*
 * Declares the audit-template operations: list, fetch by id, create, update, apply, stop and
 * delete, each returning a ResultDTO. The write operations take dedicated request types, while
 * fetch and delete take only a Long id.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.request.AddAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.ApplyAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.AuditTemplateVo;
import com.torvarex.material.product.vo.request.StopAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.UpdateAuditTemplateRequestVo;
import com.torvarex.spider.base.ResultDTO;

public interface RpApiAuditTemplateService {

    ResultDTO getAuditTemplates(AuditTemplateVo requestVo);

    ResultDTO getAuditTemplateById(Long id);

    ResultDTO createAuditTemplate(AddAuditTemplateRequestVo requestVo);

    ResultDTO updateAuditTemplate(UpdateAuditTemplateRequestVo requestVo);

    ResultDTO applyAuditTemplate(ApplyAuditTemplateRequestVo requestVo);

    ResultDTO stopAuditTemplate(StopAuditTemplateRequestVo requestVo);

    ResultDTO deleteAuditTemplate(Long id);
}
