/*
 * Declares operations on the links between packets and the resources they quote: creating links,
 * reading relations in both directions, detaching, checking quotes and force deletion. Links are
 * ProductMapPacketResource rows addressed by map id.
 */
package com.torvarex.material.product.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.MapPacketResourceTypeEnum;
import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMapPacketResource;
import com.torvarex.material.product.vo.request.packet.PacketResourceVo;

import java.util.List;
import java.util.Map;

public interface ProductMapPacketResourceService {

    ProductMapPacketResource getById(Long id);

    Boolean quotePacketResource(PacketResourceVo vo);

    Boolean quotePacketChildren(PacketResourceVo vo);

    JSONArray getResourceRelation(List<Long> ids);

    JSONArray getPacketRelation(List<Long> ids);

    Boolean detachRelation(List<Long> mapIds);

    List<Map<String,Object>> getResourceBelongsTo(List<Long> targetIds);

    List<ProductMapPacketResource> getMapByChildIdsAndTenant(List<Long> targetIds, String tenantId, MapPacketResourceTypeEnum typeEnum);

    /**
     * Performs the same quote check keyed by numeric ids here and by contentSourceIds below; both
     * return JSON.
     */
    JSONObject checkResourceQuoteById(List<Long> ids);

    JSONObject checkResourceQuoteByContentSourceId(List<String> contentSourceIds);

    /**
     * Takes the map ids, the loaded map rows and a tenant id, and returns a KafkaMessageTask to
     * the caller.
     */
    KafkaMessageTask forceDeletePacketResource(List<Long> mapIds, List<ProductMapPacketResource> mapList, String tenantId);
}
