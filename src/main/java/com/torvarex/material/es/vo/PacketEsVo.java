/*
 * Groups the entries to index or delete within one tenant's packet index; EsSyncListener parses it
 * from the packet sync topic.
 */
package com.torvarex.material.es.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 包同步ES的参数，也是 SYNC_PACKET_TO_ES 消息的内容
 */
@Data
public class PacketEsVo implements Serializable {

    private String tenantId;

    private List<PacketEsMapVo> packetEsMapVoList;
}
