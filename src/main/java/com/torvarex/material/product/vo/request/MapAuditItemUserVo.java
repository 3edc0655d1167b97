/*
 * Query criteria for a paged listing of audit-item users, with paging inherited from PageRequest
 * and plain hand-written accessors.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class MapAuditItemUserVo extends PageRequest{
    //查询条件
    private Long mapId;
    private Long itemId;
    private String userId;
    private String addUserId;
    private String addUser;
    private String tenantid;
    /**
     * JSON reads and writes addTime as "yyyy-MM-dd HH:mm:ss" wall-clock time in GMT+8, not in the
     * server's zone, so clients must send that exact pattern.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date addTime;

    /**
     * Setters store the given value as is, with no null check or conversion.
     */
    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Long getMapId() {
        return mapId;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getTenantid() {
        return tenantid;
    }

    public Date getAddTime() {
        return addTime;
    }
}
