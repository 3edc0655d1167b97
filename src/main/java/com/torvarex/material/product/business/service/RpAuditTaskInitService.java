package com.torvarex.material.product.business.service;

import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.ProductMainResource;

/**
 * 按审核模板为资源发起审核任务（入库、分享、推送、拉取审核）
 */
public interface RpAuditTaskInitService {

    /**
     * 生成审核任务、各层级子任务及审核人，任务指向第一层级
     */
    void initAudittask(AuditTemplate auditTemplate, ProductMainResource productMainResource);

    /**
     * 异步执行 initAudittask
     */
    void initAudittaskAsync(AuditTemplate auditTemplate, ProductMainResource productMainResource);
}
