/*
 * Maps the catalog-classification table, whose rows group custom fields by a numeric type and a
 * parent id under a tenant. It also holds a set of ColumnConfig objects that carries no @Column
 * annotation, so no column is declared for it.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@Table(name = "crms_column_classify", comment = "编目分类"
        , charset = MySqlCharsetConstant.UTF8
        , engine = MySqlEngineConstant.InnoDB)
public class ColumnClassify implements Serializable {

    /**
     * id is an auto-incremented BIGINT key, so the database fills it on insert.
     */
    @IsKey
    @Column(name = "id", type = MySqlTypeConstant.BIGINT, length = 32, comment = "配置标识")
    @IsAutoIncrement
    private Long id;

    @Column(name = "name", type = MySqlTypeConstant.VARCHAR, isNull = false, length = 10, comment = "自定义字段分类名称")
    private String name;

    /**
     * The column comment lists values 1 to 8 for video, audio, image, text, package, series,
     * catalog and custom catalog; nothing in this class checks that a value lies in that range.
     */
    @Column(name = "type", type = MySqlTypeConstant.TINYINT, isNull = false, length = 2, comment = "自定义字段分类类型(1:视频,2:音频,3:图片,4:文字,5:包,6:剧集,7:栏目,8:栏目自定义)")
    private Integer type;

    /**
     * One composite index over type then parentId serves queries filtering by type, or by type and
     * parent; a query on parentId alone cannot use it as its leading column.
     */
    @Index(columns = "type,parentId")
    @Column(name = "parentId", type = MySqlTypeConstant.BIGINT, isNull = false, length = 32, comment = "父类ID")
    private Long parentId;

    /**
     * tenantid is non-null with an empty-string default, so an insert that omits it stores an
     * empty string rather than NULL.
     */
    @DefaultValue("")
    @Column(name = "tenantid", type = MySqlTypeConstant.VARCHAR, isNull = false, length = 50, comment = "租户ID")
    private String tenantid;

    @Column(name = "code", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String code;

    /**
     * The set starts empty rather than null, so callers can add to it at once;
     * setProductColumnConfig replaces it, and passing null makes the getter return null.
     */
    private Set<ColumnConfig> productColumnConfig = new HashSet<>();

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getTenantid() {
        return tenantid;
    }

    public String getCode() {
        return code;
    }

    public Set<ColumnConfig> getProductColumnConfig() {
        return productColumnConfig;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProductColumnConfig(Set<ColumnConfig> productColumnConfig) {
        this.productColumnConfig = productColumnConfig;
    }
}
