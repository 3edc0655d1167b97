/*
 * Body of the resource sync topic. EsSyncListener passes it field by field to
 * ESService.saveEsByIdList, the call that RpESAsyncService also makes directly.
 */
package com.torvarex.material.kafka.message;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 媒资主资源同步ES的消息：按资源ID从数据库重新读出后写入 {租户ID}_{docType} 索引
 */
@Data
public class SaveResourceToESMessage implements Serializable {

    /** 文档类型，DocEnum.DOC_ENUM_ARTICLE */
    private Integer docType;

    private String tenantId;

    private List<Long> resourceIds;

    /** 预览域名，为空时用全局配置 */
    private String previewDomain;
}
