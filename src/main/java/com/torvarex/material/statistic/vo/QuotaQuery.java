/*
 * Serializable Lombok data holder with a single list field. Nothing here tells a null list apart
 * from an empty one.
 */
package com.torvarex.material.statistic.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 发布时长指标合计的查询条件：groupIds 为空时合计全部机构的有效指标
 */
@Data
public class QuotaQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 机构id列表
     */
    private List<String> groupIds;
}
