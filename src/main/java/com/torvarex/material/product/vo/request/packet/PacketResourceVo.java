package com.torvarex.material.product.vo.request.packet;

import lombok.Data;

import java.util.List;

/**
 * 包引入素材或子包vo
 *
 *
 */
@Data
public class PacketResourceVo {

    //父包id
    private Long packetId;

    //引入的素材或子包
    private List<PacketChildrenVo> children;

}
