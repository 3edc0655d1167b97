/*
 * Carries the paging fields inherited from PageRequest plus filters for workgroup–member links: a
 * single workgroup id, a list of workgroup ids, a member user id, a tenant id, a show flag and the
 * id of the user who added the link. Every field is plain getter/setter state with no validation,
 * so any of them may be null.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.List;

/**
 * 群组与成员关联的分页查询条件。
 */
public class RpMapWorkgroupUserVo extends PageRequest {

    private Long workGroupId;

    /**
     * Held independently of workGroupId; nothing here keeps the single id and the list consistent,
     * and the list may be null or empty.
     */
    private List<Long> workGroupIdList;

    private String userId;

    /**
     * The lower-case spelling means the accessors are getTenantid/setTenantid, so property-based
     * binding sees the name tenantid.
     */
    private String tenantid;

    /** 1：对自己显示的群组 */
    private Integer isShow;

    private String addUserId;

    public Long getWorkGroupId() {
        return workGroupId;
    }

    public void setWorkGroupId(Long workGroupId) {
        this.workGroupId = workGroupId;
    }

    public List<Long> getWorkGroupIdList() {
        return workGroupIdList;
    }

    public void setWorkGroupIdList(List<Long> workGroupIdList) {
        this.workGroupIdList = workGroupIdList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }
}
