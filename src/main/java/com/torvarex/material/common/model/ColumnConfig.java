/*
 * Describes one custom field: its type, name, code, value, HTML, order, visibility and search
 * flags, the module and tenant it belongs to, and add/modify audit fields. Setting value also sets
 * placeHolder, so setValue must run before any setPlaceHolder call whose text should remain. The
 * extends text can be read and written under two accessor spellings that share one field.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class ColumnConfig implements Serializable
{
    private Long id;
    @NotNull
    private Integer type;
    @NotBlank
    @Length(max = 100)
    private String name;
    private Long classifyId;

    /**
     * orderFlag must be present, but any Long passes, including negative values and values
     * repeated across fields.
     */
    @NotNull
    private Long orderFlag;

    @Length(max = 100)
    private String code;

    /**
     * value is capped at 65535 characters, while html and exTends allow up to 16777215.
     */
    @Length(max = 65535)
    private String value;

    @Length(max = 16777215)
    private String html;
    /**
     * isShow and isprivate are both Integers, but only isprivate must be present.
     */
    private Integer isShow;

    @Length(max = 16777215)
    private String exTends;

    @Length(max = 32)
    private String addUser;

    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    private Date addTime;

    @Length(max = 32)
    private String modifyUser;

    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    private Date modifyTime;

    @NotNull
    private Integer isprivate;

    /**
     * Both search fields are Boolean objects, so each can be true, false or null.
     */
    private Boolean searchFlag;

    private Boolean searchType;

    private String placeHolder;

    /**
     * moduleName is limited to 10 characters and required, while moduleNameList has neither a
     * limit nor a required check.
     */
    @NotBlank
    @Length(max = 10)
    private String moduleName;
    private String moduleNameList;
    @NotBlank
    @Length(max = 50)
    private String tenantid;

    // the value is also used as the placeholder text
    public void setValue(String value) {
        this.value = value;
        // This overwrites placeHolder every time, so calling setPlaceHolder("Enter name") and then
        // setValue(null) leaves placeHolder null.
        placeHolder = value;
    }

    // getExtends/setExtends are aliases for the exTends property
    public String getExtends() {
        return exTends;
    }

    public void setExtends(String p) {
        exTends = p;
    }

    /**
     * When both spellings of the setter are called, the last call decides the stored text.
     */
    public void setExTends(String p) {
        exTends = p;
    }

    public String getExTends() {
        return exTends;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClassifyId(Long classifyId) {
        this.classifyId = classifyId;
    }

    public void setOrderFlag(Long orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
}

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setIsprivate(Integer isprivate) {
        this.isprivate = isprivate;
    }

    public void setSearchFlag(Boolean searchFlag) {
        this.searchFlag = searchFlag;
    }

    public void setSearchType(Boolean searchType) {
        this.searchType = searchType;
    }

    /**
     * Setting placeHolder does not touch value, so the link between the two runs one way only.
     */
    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleNameList(String moduleNameList) {
        this.moduleNameList = moduleNameList;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Long getClassifyId() {
        return classifyId;
    }

    public Long getOrderFlag() {
        return orderFlag;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getHtml() {
        return html;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public String getAddUser() {
        return addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public Integer getIsprivate() {
        return isprivate;
    }

    public Boolean getSearchFlag() {
        return searchFlag;
    }

    public Boolean getSearchType() {
        return searchType;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleNameList() {
        return moduleNameList;
    }

    public String getTenantid() {
        return tenantid;
    }
}
