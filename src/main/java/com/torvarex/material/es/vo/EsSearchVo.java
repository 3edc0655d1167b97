/*
 * Carries the criteria of one main resource search: paging, sorting, tenant and owner scope,
 * catalogue and parent filters, status filters and an add-time window. Lombok @Data generates the
 * accessors that BeanUtils.copyProperties relies on. A field therefore receives a value from the
 * source only when a readable property with the same name and an assignable type exists there.
 */
package com.torvarex.material.es.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 媒资主资源的ES检索条件。除调用方显式设置的字段外，其余同名字段由
 * BeanUtils.copyProperties(ProductMainResourceVo, EsSearchVo) 带入。
 */
@Data
public class EsSearchVo implements Serializable {

    /** 全部资源：可见栏目内的资源加本人资源 */
    private Boolean allResources;

    /** 全部资源中只看本人的 */
    private Boolean onlyMeAllResources;

    private String addUserId;

    /** 排除该用户的资源 */
    private String excludeAddUserId;

    private List<Long> catalogIds;

    private Long catalogId;

    private Integer page;

    private Integer pageSize;

    /** 为空时检索所有租户 */
    private String tenantId;

    private String sortDirection;

    private String sortField;

    /** 资源类型，多个用逗号分隔 */
    private String type;

    /** 资源类型（多个） */
    private List<Integer> typeList;

    /** 标题关键字（也匹配AI关键字） */
    private String title;

    /** 资源状态，为空时只查正常状态 */
    private Integer status;

    private Long parentId;

    private Integer transcodeStatus;

    private Integer examineFlag;

    private Integer pubStatus;

    private Integer adminStatus;

    /**
     * A list, so several source systems can be given in one search.
     */
    private List<Integer> sourceSystemIds;

    /** 添加时间下限，yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd */
    private String minTime;

    /** 添加时间上限，yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd */
    private String maxTime;
}
