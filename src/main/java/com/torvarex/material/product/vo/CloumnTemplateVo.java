/*
 * Holds catalog-template query criteria and paging from PageRequest. Because its properties are
 * copied by name into CloumnTemplate, renaming or retyping a field here silently leaves it out of
 * the copy. The types list has no counterpart in the entity and only widens the type filter to
 * several values.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.Date;
import java.util.List;

/**
 * 编目模板查询条件：CloumnTemplate 的字段加分页。addTemplate 用 BeanUtils 把它复制成 CloumnTemplate 保存，
 * 所以字段名和类型与 CloumnTemplate 一致。
 */
public class CloumnTemplateVo extends PageRequest {

    /**
     * Boxed, so null is possible here, for example for a template that has not been saved yet.
     */
    private Long id;

    /** 模板名称 */
    private String name;

    /** 模板编码，租户内唯一 */
    private String code;

    /** 资源类型 */
    private Integer type;

    /** 子类型（编目分类id） */
    private String subtype;

    private String system;

    /**
     * Boxed Long; null when no catalog is set.
     */
    private Long catalogid;

    /** 编目id，逗号分隔 */
    private String columns;

    /** 是否默认模板 */
    private Integer isdefault;

    private String extend;

    /**
     * Spelled tenantid in lower case, unlike tenantId in CloneTemplateVo. A by-name property copy
     * needs the exact spelling.
     */
    private String tenantid;

    /**
     * The audit fields are only carried through to the copy; this class never fills them in.
     */
    private Date addTime;

    private String addUser;

    private Date modifyTime;

    private String modifyUser;

    /** 多个资源类型，按 type IN 查询 */
    private List<Integer> types;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Single-value type filter, kept beside the list form in types.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public Long getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(Long catalogid) {
        this.catalogid = catalogid;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    /**
     * Returns the stored list itself, not a copy, so changing the result changes the criteria.
     */
    public List<Integer> getTypes() {
        return types;
    }

    /**
     * Keeps the caller's list by reference, and null is accepted as is.
     */
    public void setTypes(List<Integer> types) {
        this.types = types;
    }
}
