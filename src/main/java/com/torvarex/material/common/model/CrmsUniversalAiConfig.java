/*
 * Holds a tenant's AI configuration: a config type, an AI type, an enabled switch, audit fields
 * for who added and modified it and when, and the list of catalog links attached to it. It has no
 * persistence annotations and no logic. Each setter stores its argument as given and each getter
 * returns the field, so the Bean Validation annotations are the only rules, and they take effect
 * only when a validator runs.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class CrmsUniversalAiConfig implements Serializable {

    private Long id;
    /**
     * 配置类型
     */
    @NotNull
    private Integer configType;
    /**
     * AI类型
     */
    @Length(max = 255)
    private String aiType;
    /**
     * 租户ID
     */
    @NotBlank
    @Length(max = 100)
    private String tenantId;
    /**
     * 是否启用
     */
    @NotNull
    private Boolean isEnabled;
    /**
     * 添加人
     */
    @Length(max = 100)
    private String addUser;
    /**
     * 添加人id
     */
    @Length(max = 100)
    private String addUserId;
    /**
     * 添加时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date addTime;
    /**
     * 修改人
     */
    @Length(max = 100)
    private String modifyUser;
    /**
     * 修改人id
     */
    @Length(max = 100)
    private String modifyUserId;
    /**
     * 修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date modifyTime;

    /**
     * crms_universal_ai_config_catalog 关联分栏目
     */
    private List<CrmsUniversalAiConfigCatalog> aiConfigCatalogs;

    public void setId(Long id) {
        this.id = id;
    }

    public void setConfigType(Integer configType) {
        this.configType = configType;
    }

    /**
     * At most 255 characters and may be null. By contrast, tenantId must be non-blank and at most
     * 100 characters.
     */
    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Because the field is a Boolean wrapper, JavaBeans naming takes this
     * getIsEnabled/setIsEnabled pair as a property named isEnabled rather than enabled. Renaming
     * either method changes that property name.
     */
    public void setIsEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setAiConfigCatalogs(List<CrmsUniversalAiConfigCatalog> aiConfigCatalogs) {
        this.aiConfigCatalogs = aiConfigCatalogs;
    }

    public Long getId() {
        return id;
    }

    public Integer getConfigType() {
        return configType;
    }

    public String getAiType() {
        return aiType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public List<CrmsUniversalAiConfigCatalog> getAiConfigCatalogs() {
        return aiConfigCatalogs;
    }
}
