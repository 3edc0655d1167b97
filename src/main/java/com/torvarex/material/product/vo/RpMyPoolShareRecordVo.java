/*
 * Holds a user id and a list of workgroup ids alongside the paging fields inherited from
 * PageRequest. Both are plain getter/setter state with no validation, so either may be null and
 * the list may be empty.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.List;

/**
 * 共享记录分页查询条件：我共享的（addUserId）或共享给我所在群组的（workGroupIdList）。
 */
public class RpMyPoolShareRecordVo extends PageRequest {

    private String addUserId;

    private List<Long> workGroupIdList;

    public String getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public List<Long> getWorkGroupIdList() {
        return workGroupIdList;
    }

    public void setWorkGroupIdList(List<Long> workGroupIdList) {
        this.workGroupIdList = workGroupIdList;
    }
}
