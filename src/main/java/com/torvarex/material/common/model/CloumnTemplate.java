/*
 * Holds a column template for a tenant: a required code and numeric type, a columns string of up
 * to 2000 characters, a default flag and add/modify audit fields. Validation annotations bound
 * lengths and nullness only when a validator runs. The Jackson @JsonFormat annotations make both
 * dates read and write as yyyy-MM-dd HH:mm:ss text in GMT+8 instead of as numeric timestamps.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class CloumnTemplate implements Serializable {
    private Long id;
    @Length(max = 255)
    private String name;
    @NotBlank
    @Length(max = 255)
    private String code;
    /**
     * type must be present and at most 127; no minimum is set, so zero and negative values pass
     * validation.
     */
    @NotNull
    @Max(127)
    private Integer type;
    @Length(max = 255)
    private String subtype;
    @Length(max = 255)
    private String system;
    /**
     * catalogid has no constraint and may be null.
     */
    private Long catalogid;
    @NotBlank
    @Length(max = 2000)
    private String columns;
    /**
     * isdefault is an Integer, not a Boolean, and only its presence is checked, so any integer
     * value passes.
     */
    @NotNull
    private Integer isdefault;
    @Length(max = 2000)
    private String extend;
    @NotBlank
    @Length(max = 255)
    private String tenantid;
    /**
     * With this pattern and GMT+8, an instant at 00:30 UTC is written as 08:30:00 on the same day
     * and parsed back to that instant, whatever zone the server runs in.
     */
    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    private Date addTime;
    @Length(max = 255)
    private String addUser;
    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    private Date modifyTime;
    @Length(max = 255)
    private String modifyUser;
    /**
     * types has no validation and is separate from type, so setting one does not change the other.
     */
    private List<Integer> types;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setCatalogid(Long catalogid) {
        this.catalogid = catalogid;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list also
     * show through getTypes.
     */
    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Integer getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSystem() {
        return system;
    }

    public Long getCatalogid() {
        return catalogid;
    }

    public String getColumns() {
        return columns;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    public String getExtend() {
        return extend;
    }

    public String getTenantid() {
        return tenantid;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getAddUser() {
        return addUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public List<Integer> getTypes() {
        return types;
    }
}
