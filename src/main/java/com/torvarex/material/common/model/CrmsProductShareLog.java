/*
 * Carries one product share record: the catalog and resource being shared, the resulting shared
 * resource, a take count, who added it and when, and a share status. It is a plain bean with no
 * logic. Each setter stores its argument unchanged, and the Bean Validation annotations on the
 * fields take effect only when a validator is run on an instance.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class CrmsProductShareLog implements Serializable {

    private Long id;

    /**
     * Validation passes only if the catalog, catalog type, both resource ids, take count and add
     * time are all non-null. The id, title and shareStatus carry no constraint, so they may be
     * null.
     */
    @NotNull
    private Long catalogId;

    private String title;

    @NotNull
    private Integer catalogType;

    @NotNull
    private Long resourceId;

    @NotNull
    private Long sharedResourceId;

    @NotNull
    private Integer takeNum;
    /**
     * Must contain at least one non-whitespace character and no more than 100 characters.
     */
    @NotBlank
    @Length(max = 100)
    private String addUser;
    /**
     * Jackson writes and reads this date as year-month-day hours:minutes:seconds in the GMT+8
     * zone, whatever the server's default zone is.
     */
    @NotNull
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date addTime;

    private Integer shareStatus;

    public void setId(Long id) {
        this.id = id;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public void setSharedResourceId(Long sharedResourceId) {
        this.sharedResourceId = sharedResourceId;
    }

    public void setTakeNum(Integer takeNum) {
        this.takeNum = takeNum;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setShareStatus(Integer shareStatus) {
        this.shareStatus = shareStatus;
    }

    public Long getId() {
        return id;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public Long getSharedResourceId() {
        return sharedResourceId;
    }

    public Integer getTakeNum() {
        return takeNum;
    }

    public String getAddUser() {
        return addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Integer getShareStatus() {
        return shareStatus;
    }
}
