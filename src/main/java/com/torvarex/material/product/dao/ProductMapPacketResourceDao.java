/*
 * Reads and deletes links between packets and their children, where a child is either a subpacket
 * (type 0) or a resource (type 1). Lookups run in both directions: from a packet down to its
 * children, and from a packet or resource up to the packets that reference it. Several lookups
 * return column maps instead of entities, and every list-taking method short-circuits on null or
 * empty input.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductMapPacketResource;
import com.torvarex.spider.base.BaseDao;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Repository;

/**
 * 包与子节点（子包 type=0 / 资源 type=1）的关系表 crms_product_map_packet_resource。
 */
@Repository
public class ProductMapPacketResourceDao extends BaseDao<ProductMapPacketResource> {

    /**
     * Deletes link rows by their own ids, not by packet or resource ids. Empty input returns 0
     * without running the delete.
     */
    public int deleteByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        return sqlSessionTemplate.delete(statement("deleteByIds"), ids);
    }

    /** 包下的全部关系（子包和资源） */
    public List<ProductMapPacketResource> getChildrenById(Long packetId) {
        return sqlSessionTemplate.selectList(statement("getChildrenById"), packetId);
    }

    /** 与这些包有关的全部关系：包作为父，或包作为子包 */
    public List<ProductMapPacketResource> getCorrelationIdByPacket(List<Long> packetIds) {
        if (packetIds == null || packetIds.isEmpty()) {
            return new ArrayList<>();
        }
        // The ids are passed straight through once the empty case has returned early.
        return sqlSessionTemplate.selectList(statement("getCorrelationIdByPacket"), packetIds);
    }

    /** 引用该资源的包：mapId, id, title */
    public List<Map<String, Object>> getResourceParents(Long resourceId) {
        // Each map carries the link id (mapId) beside the packet's id and title, so a caller can
        // remove that one link.
        return sqlSessionTemplate.selectList(statement("getResourceParents"), resourceId);
    }

    /** 引用该包的父包：mapId, id, title */
    public List<Map<String, Object>> getParentsByPacket(Long packetId) {
        return sqlSessionTemplate.selectList(statement("getParentsByPacket"), packetId);
    }

    /** 包下的子包：mapId, id, title */
    public List<Map<String, Object>> getChildrenPacketByPacket(Long packetId) {
        return sqlSessionTemplate.selectList(statement("getChildrenPacketByPacket"), packetId);
    }

    /** 包下的资源：mapId, id, title, type, childOrder */
    public List<Map<String, Object>> getChildrenResourceByPacket(Long packetId) {
        // childOrder is returned with each entry, so the caller can see the stored order of the
        // resources in the packet.
        return sqlSessionTemplate.selectList(statement("getChildrenResourceByPacket"), packetId);
    }

    /** 被包引用的资源及引用次数：id, num */
    public List<Map<String, Object>> getResourceBelongsTo(List<Long> resourceIds) {
        // Empty input returns an empty list. Otherwise each referenced resource comes back with
        // num, its number of references.
        if (resourceIds == null || resourceIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getResourceBelongsTo"), resourceIds);
    }

    public List<ProductMapPacketResource> getMapByChildIdsAndTenant(List<Long> childIds, String tenantId, Integer type) {
        // Empty child ids return an empty list. type selects whether the children are matched as
        // subpackets or as resources, and tenantId limits the match to that tenant.
        if (childIds == null || childIds.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("childIds", childIds);
        params.put("tenantId", tenantId);
        params.put("type", type);
        return sqlSessionTemplate.selectList(statement("getMapByChildIdsAndTenant"), params);
    }
}
