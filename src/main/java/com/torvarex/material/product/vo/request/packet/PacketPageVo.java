/*
 * Query filter for paging packets that adds parent packet, title, packet and resource types, a
 * minTime to maxTime range, tenant and user name to the paging fields inherited from PageRequest,
 * with Lombok generating the accessors.
 */
package com.torvarex.material.product.vo.request.packet;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

/**
 * 包查询vo
 *
 *
 */
@Data
public class PacketPageVo extends PageRequest {

    private Long parentPacketId;

    //包分组标题
    private String title;

    //包类型，0专业型；1多媒体型
    private Integer mapType;

    //包的素材类型，1图片；2矢量图；4音频；5视频；
    private Integer packetType;

    //包内资源类型
    private Integer resourceType;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Long minTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Long maxTime;

    //租户ID
    private String tenantId;

    //用户名
    private String userName;

}
