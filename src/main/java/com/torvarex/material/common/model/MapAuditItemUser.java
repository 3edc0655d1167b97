/*
 * Maps one row of the crms_map_audit_item_user table, pairing an item ID with a user ID inside a
 * tenant, together with who added the pairing and when. The mybatis-actable annotations describe
 * the table's columns, key and charset. Every mapped column except the auto-increment key is
 * declared not null. Lombok generates equals, hashCode and toString, while the written-out getters
 * and setters only store or return values.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok bases equality and the hash code on all non-static fields, including mapId and addTime,
 * so two otherwise matching pairings with different keys or creation times are not equal.
 */
@EqualsAndHashCode
@ToString
@Table(name = "crms_map_audit_item_user",comment = "审核项_审核人员表",charset = MySqlCharsetConstant.UTF8)
public class MapAuditItemUser implements Serializable {

    /**
     * 主键id
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "map_id",length = 11,comment = "主键id")
    private Long mapId;

    /**
     * 审核项ID
     */
    @Column(name = "item_id",type = MySqlTypeConstant.BIGINT,length = 11,isNull = false,comment = "审核项ID")
    private Long itemId;
    /**
     * 用户ID
     */
    @Column(name = "user_id",type = MySqlTypeConstant.VARCHAR,length = 100,isNull = false,comment = "用户ID")
    private String userId;
    /**
     * 用户昵称
     */
    private String userNickName;


    /**
     * 添加人的用户ID
     */
    @Column(name = "add_user_id",type = MySqlTypeConstant.VARCHAR,length = 100,isNull = false,comment = "添加人的用户ID")
    private String addUserId;
    /**
     * 添加人
     */
    @Column(name = "add_user",type = MySqlTypeConstant.VARCHAR,length = 100,isNull = false,comment = "添加人")
    private String addUser;
    /**
     * 租户ID
     */
    @Column(name = "tenantid",type = MySqlTypeConstant.VARCHAR,length = 50,isNull = false,comment = "租户ID")
    private String tenantid;
    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" ,timezone = "GMT+8")
    @Column(name = "add_time",type = MySqlTypeConstant.DATETIME,isNull = false,comment = "创建时间")
    private Date addTime;

    /**
     * Returns null until setMapId is called, because the field has no initial value and nothing
     * else in the class assigns it.
     */
    public Long getMapId() {
        return mapId;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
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

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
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
}
