/*
 * Serializable Lombok holder for a tenant id and username with counts of material audits, videos,
 * audio and images.
 */
package com.torvarex.material.product.dto.bj;

import lombok.Data;

import java.io.Serializable;

@Data
public class BjStatisticsDto implements Serializable {

    private String tenantId;

    private String username;

    private Long materialAuditCount;

    private Long videoCount;

    private Long audioCount;

    private Long imageCount;
}
