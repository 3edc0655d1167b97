/*
 * Holds paged criteria for resource recommendations, filtered by status and by an external
 * recommendation service. That service is given either by name or by numeric id.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 资源推荐分页查询条件；externalRecommendName 先换成外部服务id再查询。
 */
public class CrmsProductMainResourceRecommendVo extends PageRequest {

    /** 1 推荐中，2 已推荐，3 待推荐 */
    private Integer status;

    /** 外部推荐服务名称 */
    private String externalRecommendName;

    /** 外部推荐服务id */
    private Integer externalRecommendId;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Name and id are separate fields, and setting one does not fill in the other.
     */
    public String getExternalRecommendName() {
        return externalRecommendName;
    }

    public void setExternalRecommendName(String externalRecommendName) {
        this.externalRecommendName = externalRecommendName;
    }

    /**
     * Boxed Integer, so null stands for no service id being set.
     */
    public Integer getExternalRecommendId() {
        return externalRecommendId;
    }

    public void setExternalRecommendId(Integer externalRecommendId) {
        this.externalRecommendId = externalRecommendId;
    }
}
