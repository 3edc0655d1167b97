/*
 * Holds a tenant, the resource primary keys used as document IDs, and the refresh policy for one
 * operation on the main resource index.
 */
package com.torvarex.material.es.vo;

import com.torvarex.material.es.constant.EsRefreshPolicyEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 按数据库主键操作媒资主资源索引（{租户ID}_3）的参数
 */
@Data
public class EsApiVo implements Serializable {

    private String tenantId;

    /** 文档ID即资源主键ID */
    private List<Long> docIds;

    private EsRefreshPolicyEnum esRefreshPolicy;
}
