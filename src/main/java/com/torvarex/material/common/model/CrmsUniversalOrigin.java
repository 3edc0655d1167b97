/*
 * Carries an origin entry with Bean Validation constraints and Jackson date formatting, but no
 * table mapping. The constraints apply only when a validator runs on the object, for example
 * through @Valid on a request body; the plain setters accept any value.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class CrmsUniversalOrigin implements Serializable {

    private Long id;

    @NotBlank
    @Length(max = 32)
    private String name;

    @NotNull
    private Integer type;

    @NotNull
    private Integer sourceSystemId;

    @NotBlank
    private String appType;

    @NotNull
    private Boolean isEnabled;

    @NotNull
    private Boolean isInitial;

    @NotNull
    private Boolean isShow;

    @Length(max = 50)
    private String tenantId;

    @Length(max = 100)
    private String addUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    @Length(max = 100)
    private String modifyUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    public void setId(Long id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setType(Integer type) { this.type = type; }
    public void setSourceSystemId(Integer sourceSystemId) { this.sourceSystemId = sourceSystemId; }
    public void setAppType(String appType) { this.appType = appType; }
    public void setIsEnabled(Boolean isEnabled) { this.isEnabled = isEnabled; }
    public void setIsInitial(Boolean isInitial) { this.isInitial = isInitial; }
    public void setIsShow(Boolean isShow) { this.isShow = isShow; }
    public void setTenantId(String tenantId) { this.tenantId = tenantId; }
    public void setAddUser(String addUser) { this.addUser = addUser; }
    public void setAddTime(Date addTime) { this.addTime = addTime; }
    public void setModifyUser(String modifyUser) { this.modifyUser = modifyUser; }
    public void setModifyTime(Date modifyTime) { this.modifyTime = modifyTime; }

    public Long getId() { return id; }
    public String getName() { return name; }
    public Integer getType() { return type; }
    public Integer getSourceSystemId() { return sourceSystemId; }
    public String getAppType() { return appType; }
    /**
     * Because the getter is named getIsEnabled (and likewise for isInitial and isShow), Jackson
     * exposes the property as isEnabled.
     */
    public Boolean getIsEnabled() { return isEnabled; }
    public Boolean getIsInitial() { return isInitial; }
    public Boolean getIsShow() { return isShow; }
    public String getTenantId() { return tenantId; }
    public String getAddUser() { return addUser; }
    public Date getAddTime() { return addTime; }
    public String getModifyUser() { return modifyUser; }
    public Date getModifyTime() { return modifyTime; }

}
