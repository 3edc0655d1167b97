/*
 * Holds paged criteria for publish indicators. Organization ids are kept as strings, and the
 * status is a boxed Integer that may be null.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.List;

/**
 * 组织发布指标分页查询条件。
 */
public class CrmsProductMainResourcePublishIndexVo extends PageRequest {

    /** 组织id列表 */
    private List<String> groupIds;

    /** 为空时按 1 查询 */
    private Integer status;

    public List<String> getGroupIds() {
        return groupIds;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it change the query.
     */
    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
