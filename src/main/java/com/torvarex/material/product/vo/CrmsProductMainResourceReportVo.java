/*
 * Holds paged criteria for reports with one status filter. The status is boxed, so null means it
 * was not set.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 资源上报分页查询条件。
 */
public class CrmsProductMainResourceReportVo extends PageRequest {

    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
