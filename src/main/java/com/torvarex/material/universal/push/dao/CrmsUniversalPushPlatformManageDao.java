/*
 * Forwards platform lookups and the tenant backfill to named mapper statements, packing
 * multi-argument calls into maps keyed by the statement parameter names. getByPartnerCode goes
 * through selectOne and returns one object, not a list.
 */
package com.torvarex.material.universal.push.dao;

import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.universal.push.vo.PlatVo;
import com.torvarex.spider.base.BaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 推送平台（crms_universal_push_platform_manage，主键 platform_id）的数据访问。
 * column_ids 为绑定栏目ID，逗号分隔。
 */
@Repository
public class CrmsUniversalPushPlatformManageDao extends BaseDao<CrmsUniversalPushPlatformManage> {

    public CrmsUniversalPushPlatformManage getByPartnerCode(String partnerCode) {
        return selectOne("getByPartnerCode", partnerCode);
    }

    /**
     * 把这些用户创建、还没有租户的平台归到该租户
     */
    public int updateTenantIdIfNull(List<String> userNames, String tenantId) {
        // Null or empty names return 0 without running the update, so no platform changes tenant.
        if (userNames == null || userNames.isEmpty()) {
            return 0;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userNames", userNames);
        param.put("tenantId", tenantId);
        return updateBySql("updateTenantIdIfNull", param);
    }

    /**
     * 租户下绑定了该栏目的平台
     */
    public List<CrmsUniversalPushPlatformManage> getByColumnId(Long columnId, String tenantId) {
        Map<String, Object> param = new HashMap<>();
        param.put("columnId", columnId);
        // Both keys are always put, tenantId included even when it is null.
        param.put("tenantId", tenantId);
        return selectList("getByColumnId", param);
    }

    /**
     * 全部平台名称（不分租户）
     */
    public List<String> getAllPartnerNames() {
        return selectList("getAllPartnerNames", null);
    }

    /**
     * 租户下的平台名称和id
     */
    public List<PlatVo> getAllPartnerNamesWithId(String tenantId) {
        // The tenant id is the sole parameter, whereas getAllPartnerNames passes null.
        return selectList("getAllPartnerNamesWithId", tenantId);
    }
}
