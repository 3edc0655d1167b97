/*
 * Checks a source system code for import. It queries the enabled origin rows with that code and
 * accepts on the first row that is initial, has no tenant, or belongs to the given tenant. A null
 * code is rejected before any query, and when no row qualifies the method logs and returns false.
 */
package com.torvarex.material.universal.origin.service.impl;

import com.torvarex.material.common.model.CrmsUniversalOrigin;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.universal.origin.dao.CrmsUniversalOriginDao;
import com.torvarex.material.universal.origin.service.CrmsUniversalOriginService;
import com.torvarex.material.universal.origin.vo.CrmsUniversalOriginVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CrmsUniversalOriginServiceImpl implements CrmsUniversalOriginService {

    private static final Logger log = LoggerFactory.getLogger(CrmsUniversalOriginServiceImpl.class);

    @Autowired
    private CrmsUniversalOriginDao crmsUniversalOriginDao;

    @Override
    public Boolean isLegalImport(Integer sourceSystemId, String tenantId) {
        if (sourceSystemId == null) {
            return false;
        }
        CrmsUniversalOriginVo originVo = new CrmsUniversalOriginVo();
        originVo.setSourceSystemId(sourceSystemId);
        originVo.setIsEnabled(true);
        List<CrmsUniversalOrigin> origins = crmsUniversalOriginDao.findList(originVo);
        for (CrmsUniversalOrigin origin : origins) {
            // Example: for tenant t1, a row with isInitial null and tenantId t2 fails all three
            // tests, while a row with an empty tenantId passes. A null tenantId argument can only
            // pass the first two tests, since equals is called on the row's tenant.
            if (Boolean.TRUE.equals(origin.getIsInitial()) || StringUtil.isEmpty(origin.getTenantId())
                    || origin.getTenantId().equals(tenantId)) {
                return true;
            }
        }
        log.info("来源代码不存在或未启用：sourceSystemId:{}，tenantId:{}", sourceSystemId, tenantId);
        return false;
    }
}
