package com.torvarex.material.product.vo.request.packet;

import lombok.Data;

import java.util.List;

/**
 * 新建或编辑包vo
 *
 *
 */
@Data
public class PacketRequestVo {

    //包id，为空时新建，否则编辑
    private Long id;

    //父包id，有值时把包挂到父包下
    private Long parentId;

    //包标题
    private String title;

    //包描述
    private String desc;

    //包类型
    private Integer type;

    //标签，存为JSON数组
    private List<String> tag;

}
