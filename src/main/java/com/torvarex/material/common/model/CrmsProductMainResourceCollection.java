/*
 * Serializable data holder for one favourite entry: who added which content item, under which
 * title and tenantid, plus add and modify audit fields. Bean Validation annotations mark the
 * required and length-limited strings, Jackson formats the two Date fields, and the hand-written
 * accessors store and return each field without checks.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

//主资源收藏表
public class CrmsProductMainResourceCollection implements Serializable {
    //收藏id
    private Long id;
    //微素材id（sourceId)
    @NotBlank
    @Length
    private String contentSourceId;
    //主素材title
    @NotBlank
    @Length(max = 255)
    private String title;


    /*收藏人*/
    @NotBlank
    @Length(max = 255)
    private String addUser;

    /*收藏人ID*/
    @NotBlank
    @Length
    private String addUserId;

    @NotBlank
    @Length(max = 50)
    private String tenantid;

    /**
     * Jackson writes addTime as year-month-day then hours:minutes:seconds on a 24-hour clock in
     * GMT+8. It parses incoming strings with the same pattern, so a value in any other layout
     * fails deserialization.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date addTime;
    //操作类型
    private Integer type;

    //操作状态
    private Integer status;
    /*修改用户*/
    @Length(max = 255)
    private String modifyUser;
    /**
     * Uses the same pattern and zone as addTime. The type, status and modifyUser fields above have
     * no not-null rule, so they may be null when validated.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date modifyTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getTenantid() {
        return tenantid;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}
