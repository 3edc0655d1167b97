/*
 * Declares packet operations: save from a request VO, delete a list of DelPacketVo, page packets
 * with their resources, and list a tenant's packet ids.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductPacket;
import com.torvarex.material.product.vo.request.DelPacketVo;
import com.torvarex.material.product.vo.request.packet.PacketPageVo;
import com.torvarex.material.product.vo.request.packet.PacketRequestVo;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

public interface ProductPacketService {

    ProductPacket getById(Long id);

    Boolean savePacket(PacketRequestVo vo);

    Boolean delPacket(List<DelPacketVo> voList);

    ResultDTO listPacketAndResource(PacketPageVo vo);

    List<Long> getByTenantId(String tenantId);
}
