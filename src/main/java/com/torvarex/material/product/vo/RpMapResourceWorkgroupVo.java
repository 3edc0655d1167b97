/*
 * Carries the paging fields inherited from PageRequest plus three optional filters: a resource id,
 * a workgroup id and isShow, whose value 1 its field comment ties to showing to members. All are
 * plain getter/setter state with no validation or defaults, so any may be null.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 资源与群组关联的分页查询条件。
 */
public class RpMapResourceWorkgroupVo extends PageRequest {

    private Long resourceId;

    private Long workGroupId;

    /** 1：对成员显示 */
    private Integer isShow;

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Long getWorkGroupId() {
        return workGroupId;
    }

    public void setWorkGroupId(Long workGroupId) {
        this.workGroupId = workGroupId;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }
}
