/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for the two boxed fields,
 * both of which may be null.
 */
package com.torvarex.material.universal.live.showset.vo;

import lombok.Data;

@Data
public class ShieldLiveShowSetCMD {
    private Long liveShowSetId;
    private Boolean shield;
}
