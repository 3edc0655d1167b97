package com.torvarex.material.product.vo.request.packet;

import lombok.Data;

/**
 * 包内容vo
 *
 *
 */
@Data
public class PacketChildrenVo {

    //包内关联子包或者素材的id,
    private Long childId;

    //排序号
    private Integer childOrder;

}
