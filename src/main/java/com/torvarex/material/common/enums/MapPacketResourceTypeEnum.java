/*
 * Tells whether a child row of a packet link points to another packet (0) or to a resource (1),
 * read through getType.
 */
package com.torvarex.material.common.enums;

/**
 * 资源包关联表（crms_product_map_packet_resource.type）中子项的类型：0 包，1 资源。
 */
public enum MapPacketResourceTypeEnum {
    PACKET(0, "包"),
    RESOURCE(1, "资源");

    private final Integer type;
    private final String description;

    MapPacketResourceTypeEnum(Integer type, String description) {
        this.type = type;
        this.description = description;
    }

    public Integer getType() {
        return type;
    }
}
