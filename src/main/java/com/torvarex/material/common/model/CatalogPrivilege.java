/*
 * Records one permission grant as a row of table crms_catalog_privilege: a permission code on a
 * catalog for a role, along with the time it was added. The mybatis-actable annotations define the
 * columns, and the hand-written accessors only store and return values.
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

/**
 * role_id is the only indexed column besides the key, and no unique key is declared over catalog,
 * code and role, so the table itself accepts the same grant twice.
 */
@Table(name = "crms_catalog_privilege", comment = "栏目权限表", charset = MySqlCharsetConstant.UTF8)
public class CatalogPrivilege implements Serializable {

    /**
     * Auto-increment primary key, so the database assigns it on insert.
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "id", comment = "主键id", length = 11)
    private Long id;
    //栏目id
    @Column(name = "catalog_id", type = MySqlTypeConstant.BIGINT, comment = "栏目id", length = 11, isNull = false)
    private Long catalogId;
    //权限code
    @Column(name = "code_attribute", type = MySqlTypeConstant.VARCHAR, comment = "权限code", length = 32, isNull = false)
    private String codeAttribute;
    //角色id
    @Column(name = "role_id", type = MySqlTypeConstant.VARCHAR, comment = "角色id", length = 64, isNull = false)
    @Index
    private String roleId;
    //添加时间
    @Column(name = "add_time", type = MySqlTypeConstant.DATETIME, comment = "添加时间", isNull = false)
    private Date addTime;

    /**
     * All four non-key columns are declared not null while the setters accept null, so a missing
     * value is rejected by the database and not by this class.
     */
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
