/*
 * Holds one catalog node with its parent id, lft and rgt values, codes, type, tenant, audit fields
 * and an integral rule, and orders nodes by innerCode through compareTo. Sorting a list of these
 * objects, for instance with Collections.sort, arranges them by the string order of innerCode, so
 * "001" sorts before "001002", which sorts before "002".
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

@Table(name = "crms_product_catalog_publish", charset = MySqlCharsetConstant.UTF8)
public class CrmsProductCatalogPublish implements Serializable, Comparable<CrmsProductCatalogPublish> {
    /**
     * catalogId carries no constraint and may be null.
     */
    private Long catalogId;

    // 父栏目id
    private Long parentId;

    // 栏目标题
    @Length(max = 100)
    private String title;

    /**
     * lft and rgt are unconstrained Longs; nothing in this class checks how the two relate to each
     * other.
     */
    private Long lft;

    private Long rgt;

    // 栏目type
    @Length(max = 100)
    private String type;

    // 添加用户Id
    @Length(max = 100)
    private String addUserId;

    // 添加用户
    @Length(max = 100)
    private String addUser;

    // 添加栏目时间
    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    private Date addTime;

    // 修改用户
    @NotBlank
    @Length(max = 100)
    private String modifyUser;

    // 修改用户时间
    @JsonFormat(
            pattern = "yyyy-MM-dd HH:mm:ss",
            timezone = "GMT+8"
    )
    private Date modifyTime;

    // 栏目code
    @Length(max = 100)
    private String catalogCode;

    // 别名
    @Length(max = 100)
    private String alias;

    // 栏目图标
    @Length(max = 50)
    private String iconSkin;

    // 栏目类型
    private Integer ctype;

    // 租户id
    @NotBlank
    @Length(max = 50)
    private String tenantid;

    // 添加用户名称
    @Length(max = 100)
    private String addUserRealname;

    // 内码
    @NotBlank
    @Length(max = 100)
    private String innerCode;

    /**
     * integralTempId is optional and capped at 255 characters.
     */
    @Length(max = 255)
    private String integralTempId;

    /**
     * integra is an unconstrained Long, while integraRule must be non-blank, so an object that
     * passes validation always has a rule even when integra is null.
     */
    private Long integra;
    @NotBlank
    @Length(max = 255)
    private String integraRule;

    /**
     * compareTo reads innerCode on both objects, so a null innerCode on either side throws
     * NullPointerException, since no validation runs at this point. Equal innerCode values compare
     * as 0 even when other fields differ, so a TreeSet keeps only one of those nodes.
     */
    @Override
    public int compareTo(CrmsProductCatalogPublish o) {
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "B" sorts before
        // "a".
        return this.getInnerCode().compareTo(o.getInnerCode());
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLft(Long lft) {
        this.lft = lft;
    }

    public void setRgt(Long rgt) {
        this.rgt = rgt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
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

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIconSkin(String iconSkin) {
        this.iconSkin = iconSkin;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setAddUserRealname(String addUserRealname) {
        this.addUserRealname = addUserRealname;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIntegralTempId(String integralTempId) {
        this.integralTempId = integralTempId;
    }

    public void setIntegra(Long integra) {
        this.integra = integra;
    }

    public void setIntegraRule(String integraRule) {
        this.integraRule = integraRule;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public Long getLft() {
        return lft;
    }

    public Long getRgt() {
        return rgt;
    }

    public String getType() {
        return type;
    }

    public String getAddUserId() {
        return addUserId;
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

    public String getCatalogCode() {
        return catalogCode;
    }

    public String getAlias() {
        return alias;
    }

    public String getIconSkin() {
        return iconSkin;
    }

    public Integer getCtype() {
        return ctype;
    }

    public String getTenantid() {
        return tenantid;
    }

    public String getAddUserRealname() {
        return addUserRealname;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIntegralTempId() {
        return integralTempId;
    }

    public Long getIntegra() {
        return integra;
    }

    public String getIntegraRule() {
        return integraRule;
    }
}
