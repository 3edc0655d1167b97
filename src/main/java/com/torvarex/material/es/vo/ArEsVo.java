/*
 * Admin-library sync request, used both as a direct parameter and as the Kafka body that
 * EsSyncListener parses with fastjson.
 */
package com.torvarex.material.es.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 管理员库同步ES的参数，也是 SYNC_ADMIN_RESOURCE_TO_ES 消息的内容
 */
@Data
public class ArEsVo implements Serializable {

    /** 文档类型，DocEnum.DOC_ENUM_ADMIN_RESOURCE */
    private Integer docType;

    private String tenantId;

    /** 管理员库资源ID */
    private List<Long> adminResourceIds;
}
