/*
 * Maps one row of the crms_catalog_privilege_Publish table, which ties a catalog id to a
 * permission code and a role id and records when that grant was added. The actable annotations
 * declare each column's SQL type, length and nullness for the table schema, and the getters and
 * setters only move values in and out. Every column except id is declared non-null, so catalogId,
 * codeAttribute, roleId and addTime must all be set before a row is written.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

@Table(name = "crms_catalog_privilege_Publish", comment = "栏目权限表",charset= MySqlCharsetConstant.UTF8)
public class CatalogPrivilegePublish implements Serializable {

    /**
     * id is the auto-incremented primary key, so its value comes from the database on insert
     * rather than from the caller.
     */
    @Column(name = "id", comment = "主键id", length = 11)
    @IsAutoIncrement
    @IsKey
    private Long id;

    @Column(name = "catalog_id", comment = "栏目id", type = MySqlTypeConstant.BIGINT, length = 11,isNull = false)
    private Long catalogId;

    @Column(name = "code_attribute", comment = "权限code", type = MySqlTypeConstant.VARCHAR, length = 32,isNull = false)
    private String codeAttribute;

    /**
     * roleId is a VARCHAR of up to 64 characters, not a number, and its own index lets lookups by
     * role avoid scanning the whole table.
     */
    @Column(name = "role_id", comment = "角色id", type = MySqlTypeConstant.VARCHAR, length = 64,isNull = false)
    @Index
    private String roleId;

    @Column(name = "add_time", comment = "添加时间", type = MySqlTypeConstant.DATETIME,isNull = false)
    private Date addTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setCodeAttribute(String codeAttribute) {
        this.codeAttribute = codeAttribute;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Long getId() {
        return id;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public String getCodeAttribute() {
        return codeAttribute;
    }

    public String getRoleId() {
        return roleId;
    }

    public Date getAddTime() {
        return addTime;
    }
}
