/*
 * Paging request that adds a list of resource contentSourceIds to select by; a plain holder with
 * one getter and setter.
 */
package com.torvarex.material.yumi.vo;

import com.torvarex.spider.base.PageRequest;

import java.util.List;

/**
 * 按资源 contentSourceId 列表分页查询（人脸翻库结果对应的资源）。
 */
public class WangJingPageQuery extends PageRequest {

    /** 资源的 contentSourceId */
    private List<String> contentSourceIds;

    public List<String> getContentSourceIds() {
        return contentSourceIds;
    }

    public void setContentSourceIds(List<String> contentSourceIds) {
        this.contentSourceIds = contentSourceIds;
    }
}
