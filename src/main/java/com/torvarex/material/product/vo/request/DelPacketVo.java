/*
 * Pairs a packet ID with a list of numeric mapping IDs for a delete request. No validation
 * constraints are declared, so both fields may be null. Equality and hashing treat two nulls as a
 * match and fold in packetId first, then mapIds.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

public class DelPacketVo {

    /**
     * Boxed Long, so a missing value shows as null rather than 0.
     */
    private Long packetId;

    private List<Long> mapIds;

    public Long getPacketId() {
        return packetId;
    }

    public List<Long> getMapIds() {
        return mapIds;
    }

    public void setPacketId(Long packetId) {
        this.packetId = packetId;
    }

    public void setMapIds(List<Long> mapIds) {
        this.mapIds = mapIds;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DelPacketVo)) return false;
        final DelPacketVo other = (DelPacketVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$packetId = this.getPacketId();
        final Object other$packetId = other.getPacketId();
        if (this$packetId == null ? other$packetId != null : !this$packetId.equals(other$packetId)) return false;
        final Object this$mapIds = this.getMapIds();
        final Object other$mapIds = other.getMapIds();
        if (this$mapIds == null ? other$mapIds != null : !this$mapIds.equals(other$mapIds)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DelPacketVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $packetId = this.getPacketId();
        // With both fields null the hash is (1*59+43)*59+43 = 6061; a non-null packetId adds its
        // Long hash in place of the first 43.
        result = result * PRIME + ($packetId == null ? 43 : $packetId.hashCode());
        final Object $mapIds = this.getMapIds();
        result = result * PRIME + ($mapIds == null ? 43 : $mapIds.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "DelPacketVo(packetId=" + this.getPacketId() + ", mapIds=" + this.getMapIds() + ")";
    }
}
