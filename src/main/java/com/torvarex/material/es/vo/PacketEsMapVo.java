/*
 * One entry of a packet sync request. PacketESService derives both the document ID and the
 * document kind from whether mapId is set.
 */
package com.torvarex.material.es.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 包索引中的一条：只有id时为包本身；有mapId时为包与子包/资源的引用关系，id为子节点ID
 */
@Data
public class PacketEsMapVo implements Serializable {

    /**
     * For a relation this is the child's ID, but mapDoc reads the child from the relation row
     * instead.
     */
    private Long id;

    /** 包资源关系ID */
    private Long mapId;

    /** 关系类型（0:包; 1:资源） */
    private Integer mapType;
}
