/*
 * Deletes packets and resolves packet ids, either by checking which of the given ids still exist
 * or by listing every packet of a tenant.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductPacket;
import com.torvarex.spider.base.BaseDao;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 包表 crms_product_packet。
 */
@Repository
public class ProductPacketDao extends BaseDao<ProductPacket> {

    /**
     * Deletes only packet rows. Null or empty ids return 0 without a statement.
     */
    public int deletePacketByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        return sqlSessionTemplate.delete(statement("deletePacketByIds"), ids);
    }

    /** 这些id中仍存在的包id */
    public List<Long> getPacketIds(List<Long> ids) {
        // Empty input returns an empty list. Any id without a packet row is left out of the
        // result.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getPacketIds"), ids);
    }

    /** 租户的全部包id */
    public List<Long> getByTenantId(String tenantId) {
        // Returns only ids, not full packet rows, for every packet of the tenant.
        return sqlSessionTemplate.selectList(statement("getByTenantId"), tenantId);
    }
}
