/*
 * Serves both as search criteria for custom field definitions and as input for creating one.
 * Paging comes from PageRequest. The extension text can be read and written under two property
 * names that share one backing field, so tools that bind either name see the same value. component
 * and typeName are set alongside the stored definition fields.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import java.util.Date;
import java.util.List;

/**
 * 编目（自定义字段）查询与新增参数：ColumnConfig 的字段加分页，addColumn 用 BeanUtils 把它复制成 ColumnConfig。
 * extends 是关键字，字段名为 exTends，getExtends/setExtends 与 getExTends/setExTends 读写同一字段（同 ColumnConfig）。
 * moduleNameList 在这里是模块名列表（查询条件），与 ColumnConfig 的同名 String 字段类型不同，复制时不带过去。
 */
public class ColumnConfigVo extends PageRequest {

    /**
     * Boxed, so null is possible, for example for a definition that has not been saved yet.
     */
    private Long id;

    private Integer type;

    private String name;

    /** 编目分类id */
    private Long classifyId;

    /**
     * Sort key kept as a boxed Long; an unset order is null and cannot be unboxed.
     */
    private Long orderFlag;

    private String code;

    /**
     * Free-form value text with no format enforced here.
     */
    private String value;

    /** 控件类型，"5" 为下拉 */
    private String html;

    /**
     * Integer flag rather than a boolean, so null and values other than 0 or 1 can be passed
     * through.
     */
    private Integer isShow;

    /** 下拉选项等扩展内容 */
    private String exTends;

    private String addUser;

    private Date addTime;

    private String modifyUser;

    private Date modifyTime;

    /**
     * Integer flag like isShow; nothing here limits its range.
     */
    private Integer isprivate;

    /**
     * Boxed Boolean with three states: true, false and unset. A caller must check for null before
     * unboxing.
     */
    private Boolean searchFlag;

    /**
     * Same three-state Boolean as searchFlag; the two are independent, and nothing links them.
     */
    private Boolean searchType;

    private String moduleName;

    private List<String> moduleNameList;

    /**
     * Lower-case tenantid, so a by-name copy into an entity needs the same spelling there.
     */
    private String tenantid;

    /** 前端组件，取 html */
    private String component;

    /** 控件类型名称 */
    private String typeName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(Long classifyId) {
        this.classifyId = classifyId;
    }

    public Long getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(Long orderFlag) {
        this.orderFlag = orderFlag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    /**
     * Accessor under the property name exTends. It reads the same field as getExtends below, so
     * the two always return the same value.
     */
    public String getExTends() {
        return exTends;
    }

    /**
     * Writing here also changes what getExtends returns, because both use one field.
     */
    public void setExTends(String exTends) {
        this.exTends = exTends;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(Integer isprivate) {
        this.isprivate = isprivate;
    }

    public Boolean getSearchFlag() {
        return searchFlag;
    }

    public void setSearchFlag(Boolean searchFlag) {
        this.searchFlag = searchFlag;
    }

    public Boolean getSearchType() {
        return searchType;
    }

    public void setSearchType(Boolean searchType) {
        this.searchType = searchType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter the criteria.
     */
    public List<String> getModuleNameList() {
        return moduleNameList;
    }

    /**
     * Keeps the caller's list by reference. A by-name copy skips it when the target property has a
     * different type.
     */
    public void setModuleNameList(List<String> moduleNameList) {
        this.moduleNameList = moduleNameList;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    /**
     * The front-end component as a free String; it is not derived from html inside this class.
     */
    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Alias of getExTends. For example, setExTends("a") followed by getExtends() returns "a".
     */
    public String getExtends() {
        return exTends;
    }

    /**
     * Stores the argument as given. Passing null clears the text for both accessor pairs.
     */
    public void setExtends(String p) {
        exTends = p;
    }
}
