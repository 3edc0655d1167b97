/*
 * Represents one catalog node of a tenant, with its parent link, its lft/rgt pair, its codes, its
 * audit fields and its bound tenants, as a plain holder with hand-written accessors. Its only
 * behavior is compareTo, which orders catalogs by innerCode, so sorted lists and sorted
 * collections of catalogs follow that code. Validation annotations bound text lengths and require
 * tenantid and innerCode, but they apply only when a validator runs. The setters store whatever
 * they are given.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 栏目
 **/
public class Catalog implements Serializable,Comparable<Catalog> {

    //栏目id
    private Long catalogId;
    //父id
    private Long parentId;
    //栏目标题
    @Length(max = 100)
    private String title;
    //节点
    private Long lft;
    /**
     * Kept beside lft as a pair of node values, and this class reads and writes both as given
     * without deriving anything from them.
     */
    private Long rgt;
    //栏目类型
    @Length(max = 100)
    private String type;
    //添加人ID
    @Length(max = 100)
    private String addUserId;
    //添加人
    @Length(max = 100)
    private String addUser;
    //添加时间
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date addTime;
    //修改人
    @Length(max = 100)
    private String modifyUser;
    //修改时间
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date modifyTime;
    //栏目编号
    @Length(max = 100)
    private String catalogCode;

    //别名
    @Length(max = 100)
    private String alias;

    @Length(max = 50)
    private String iconSkin;

    private Integer ctype;

    @NotBlank
    @Length(max = 50)
    private String tenantid;

    @Length(max = 100)
    private String addUserRealname;

    @Length(max = 100)
    private String addUserToken;
    /**
     * Required, because compareTo dereferences innerCode on both catalogs being compared, and a
     * null on either side throws NullPointerException.
     */
    @NotBlank
    @Length(max = 100)
    private String innerCode;
    private Long folderId;
    private Set<String> codeSet;
    private Integer sequence;
    /**
     * Excluded from Jackson's JSON in both directions, so a client can neither see nor set it
     * through JSON. bindTenantTitles below has no such mark and is serialized.
     */
    @JsonIgnore
    private String bindTenantIds;
    private String bindTenantTitles;

    /**
     * Compares innerCode lexicographically by char value, not numerically: "001" sorts before
     * "0010", which sorts before "002" because at the third character '1' is less than '2'.
     * Catalog keeps Object's equals, so a TreeSet or TreeMap treats two catalogs with the same
     * innerCode as one key and keeps only one of them.
     */
    @Override
    public int compareTo(Catalog o) {
        return this.getInnerCode().compareTo(o.getInnerCode());
    }

    /**
     * Like every setter here, it assigns without checks or copying, and the constraint annotations
     * above are enforced only by a separate validation step.
     */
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

    public void setAddUserToken(String addUserToken) {
        this.addUserToken = addUserToken;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setCodeSet(Set<String> codeSet) {
        this.codeSet = codeSet;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setBindTenantIds(String bindTenantIds) {
        this.bindTenantIds = bindTenantIds;
    }

    public void setBindTenantTitles(String bindTenantTitles) {
        this.bindTenantTitles = bindTenantTitles;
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

    public String getAddUserToken() {
        return addUserToken;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public Long getFolderId() {
        return folderId;
    }

    /**
     * Returns the stored Set itself rather than a copy, so a caller that modifies it changes this
     * catalog's codes.
     */
    public Set<String> getCodeSet() {
        return codeSet;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getBindTenantIds() {
        return bindTenantIds;
    }

    public String getBindTenantTitles() {
        return bindTenantTitles;
    }
}
