/*
 * Records the transcoding status of each added rate type of a resource, as rows of
 * crms_resource_overrate defined through actable annotations. The hand-written accessors keep the
 * underscore field names, matching the column names.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;

@Table(name = "crms_resource_overrate",comment = "资源新增码率状态表",charset = MySqlCharsetConstant.UTF8)
public class ResourceOverrate{
    /**
     * Auto-incremented key, so it is left null on insert and the database assigns it.
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "id",length = 20, comment = "主键id")
    private Long id;
    /**
     * Indexed so that all rows of one resource can be looked up without a full scan.
     */
    @Index
    @Column( name = "resource_id",length = 20, comment = "资源id",isNull = false)
    private Long resource_id;
    /**
     * The unique constraint over resource_id and rate_type allows one row per pair: a second
     * insert for resource 5 with rate type 1 fails, so an existing row's status must be updated
     * instead.
     */
    @Unique(columns = {"resource_id", "rate_type"} )
    @Column( name = "rate_type",length = 2, comment = "码率类型",isNull = false)
    private Integer rate_type;
    @Column( name = "status",length = 2, comment = "转码状态,0:处理中 1:成功 2:失败",isNull = false)
    private Integer status;

    public void setId(Long id) {
        this.id = id;
    }

    public void setResource_id(Long resource_id) {
        this.resource_id = resource_id;
    }

    public void setRate_type(Integer rate_type) {
        this.rate_type = rate_type;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public Long getResource_id() {
        return resource_id;
    }

    public Integer getRate_type() {
        return rate_type;
    }

    public Integer getStatus() {
        return status;
    }
}
