/*
 * Holds one row of a MySQL role permission table, and the actable annotations give each column's
 * SQL type, length and nullability. The class only stores and returns values through setters and
 * getters. A row is keyed by its auto-increment id, and the combination of type, role, tag and
 * tenant must be unique. It implements Serializable without declaring a serialVersionUID, so
 * adding or removing fields changes the stream version Java computes.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;

/**
 * 角色功能权限表
 */
@Table(comment = "角色功能权限",charset = MySqlCharsetConstant.UTF8, engine = MySqlEngineConstant.InnoDB)
public class RolePrivilege implements Serializable {
    /**
     * Primary key as BIGINT(20) that the database fills on insert, so a new object normally leaves
     * it null.
     */
    @Column(comment = "主键",type = MySqlTypeConstant.BIGINT,length = 20)
    @IsKey
    @IsAutoIncrement
    private Long id;

    @Column(comment = "功能分类",type = MySqlTypeConstant.INT,length = 11,isNull = false)
    private Integer type;
    @Column(comment = "角色ID",type = MySqlTypeConstant.VARCHAR,length = 50,isNull = false)
    private String role;
    @Column(comment = "功能标识",type = MySqlTypeConstant.VARCHAR,length = 50,isNull = false)
    private String tag;
    /**
     * Declared NOT NULL as a BIT column, so callers must set the Boolean explicitly, and true and
     * false map to the bit values 1 and 0.
     */
    @Column(comment = "权限状态（0-关闭，1-开启）",type = MySqlTypeConstant.BIT,isNull = false)
    private Boolean state;
    @Column(comment = "租户ID",type = MySqlTypeConstant.VARCHAR,length = 50,isNull = false)
    @Unique(columns = {"type","role","tenant","tag"})
    private String tenant;

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getRole() {
        return role;
    }

    public String getTag() {
        return tag;
    }

    public Boolean getState() {
        return state;
    }

    public String getTenant() {
        return tenant;
    }
}
