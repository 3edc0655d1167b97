/*
 * Links one AI configuration to one catalog: aiConfigId holds the configuration's id and catalogId
 * the catalog's. aiType repeats the configuration's AI type so the link can be shown on its own. A
 * CrmsUniversalAiConfig carries a list of these. The class is a plain bean whose setters store
 * values unchanged, and its validation annotations apply only when a validator runs on it
 * directly, since validating the parent config does not cascade here.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class CrmsUniversalAiConfigCatalog implements Serializable {

    private Long id;
    /**
     * ai_config表id
     */
    @NotNull
    private Long aiConfigId;
    /**
     * 分栏目id
     */
    @NotNull
    private Long catalogId;
    /**
     * aiType，冗余，便于关系数据展示
     */
    @Length(max = 255)
    private String aiType;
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
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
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
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Must be non-null for validation, as must catalogId. Nothing here checks that the id belongs
     * to an existing configuration.
     */
    public void setAiConfigId(Long aiConfigId) {
        this.aiConfigId = aiConfigId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    /**
     * Jackson writes this and modifyTime as year-month-day hours:minutes:seconds in GMT+8. The
     * user name and user id fields are each capped at 100 characters.
     */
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

    public Long getId() {
        return id;
    }

    public Long getAiConfigId() {
        return aiConfigId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public String getAiType() {
        return aiType;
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
}
