package com.torvarex.material.universal.origin.service;

/**
 * 来源系统（crms_universal_origin）
 */
public interface CrmsUniversalOriginService {

    /**
     * 来源代码是否可用于入库：存在已启用的该来源，且它是初始来源、公共来源（不属于任何租户）或属于该租户
     *
     * @param sourceSystemId 来源代码
     * @param tenantId       租户ID
     */
    Boolean isLegalImport(Integer sourceSystemId, String tenantId);
}
