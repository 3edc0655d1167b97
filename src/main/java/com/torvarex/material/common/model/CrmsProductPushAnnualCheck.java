/*
 * Records one year's push check window for a tenant: a start time and an end time, both serialized
 * as yyyy-MM-dd HH:mm:ss in GMT+8. Lombok @Data adds the accessors.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 推送产品年检，表 crms_product_push_annual_check：每年一条，startTime 为年检开始时间，endTime 为清空时间。
 */
@Data
public class CrmsProductPushAnnualCheck implements Serializable {

    private Long id;

    /**
     * 年份，如 "2024"
     */
    private String year;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;

    private String tenantId;
}
