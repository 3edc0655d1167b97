/*
 * Runs update statements on watermark settings, each scoped to one tenant and one resource type.
 * Both methods pass the same two-key parameter map to BaseDao.updateBySql.
 */
package com.torvarex.material.universal.watermark.manage.dao;

import com.torvarex.material.common.model.CrmsUniversalWatermark;
import com.torvarex.spider.base.BaseDao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 水印设置（crms_universal_watermark）的数据访问，按租户和资源类型管理。
 */
@Repository
public class CrmsUniversalWatermarkDao extends BaseDao<CrmsUniversalWatermark> {

    /**
     * 停用租户某资源类型的全部水印设置
     */
    public int disableHistorySetting(String tenantId, Integer sourceType) {
        // Runs the mapped statement "disableHistorySetting" and returns the int that updateBySql
        // reports.
        return updateBySql("disableHistorySetting", tenantSourceType(tenantId, sourceType));
    }

    /**
     * 取消租户某资源类型的默认水印
     */
    public int setToNotDefaultByTenant(String tenantId, Integer sourceType) {
        return updateBySql("setToNotDefaultByTenant", tenantSourceType(tenantId, sourceType));
    }

    /**
     * The mapped SQL must read the parameters by the exact keys tenantId and sourceType. A null
     * argument is put into the map as null and is not rejected here.
     */
    private Map<String, Object> tenantSourceType(String tenantId, Integer sourceType) {
        Map<String, Object> param = new HashMap<>();
        param.put("tenantId", tenantId);
        param.put("sourceType", sourceType);
        return param;
    }
}
