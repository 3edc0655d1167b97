/*
 * Holds one AI-produced attribute of a resource, linked to the resource by its contentSourceId
 * string rather than its numeric id. Lombok @Data generates the accessors.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源AI属性（标签），表 crms_product_ai_attribute。
 */
@Data
public class CrmsProductAiAttribute implements Serializable {

    private Long id;

    private String contentSourceId;

    private String attribute;

    private Integer status;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
}
