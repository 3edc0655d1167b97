package com.torvarex.material.product.vo.request;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 按编目CODE修改编目定义。The row is found by code and every property here is copied onto it
 * (BeanUtils.copyProperties), so this class carries no id (a null id would be copied over the
 * row's key) and no tenant or audit fields. extends is a Java keyword, so its field is exTends
 * and the property is named by getExtends/setExtends, as on ColumnConfig.
 */
public class UpdateColumnVo {

    @NotBlank(message = "编目CODE不能为空")
    private String code;

    private String name;

    private Integer type;

    private Long classifyId;

    private Long orderFlag;

    /**
     * 默认值，同时作为提示文字
     */
    private String value;

    /**
     * 控件类型，"5" 为下拉
     */
    private String html;

    /**
     * 字段属性（下拉选项等）
     */
    private String exTends;

    private Integer isShow;

    private Integer isprivate;

    private Boolean searchFlag;

    private Boolean searchType;

    private String moduleName;

    private String moduleNameList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getExtends() {
        return exTends;
    }

    public void setExtends(String exTends) {
        this.exTends = exTends;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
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

    public String getModuleNameList() {
        return moduleNameList;
    }

    public void setModuleNameList(String moduleNameList) {
        this.moduleNameList = moduleNameList;
    }
}
