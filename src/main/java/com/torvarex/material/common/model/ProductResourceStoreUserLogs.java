/*
 * Records one storage-migration log entry per row of crms_product_resource_store_user_logs: the
 * resource, who ran it, the tenant, the migration state and any failure text. The mybatis-actable
 * annotations define the table. The validator annotations check input only where a caller
 * validates the object. Plain getters and setters expose every field.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.ColumnComment;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

@Table(name = "crms_product_resource_store_user_logs",charset = MySqlCharsetConstant.UTF8MB4)
public class ProductResourceStoreUserLogs  implements Serializable {


    @IsKey
    @IsAutoIncrement
    @Column(type = MySqlTypeConstant.BIGINT,length = 20)
    private  Long id;

    @NotBlank
    @Length(max = 50)
    @Column(length = 50,isNull = false,comment = "迁移资源id")
    private  String resourceId;

    @NotBlank
    @Length(max = 50)
    @Column(length = 50,comment = "执行人id")
    private  String executeUserId;

    @NotBlank
    @Length(max = 255)
    @Column(comment = "执行人")
    private  String executeUser;

    /**
     * The field is spelled tenantid, so its accessors are getTenantid and setTenantid, and any
     * rename changes the property name that callers and serializers see.
     */
    @NotBlank
    @Length(max = 50)
    @Column(length = 50,isNull = false,comment = "租户id")
    private String tenantid;


    /**
     * The database fills this with the insert time at second precision when an insert omits it;
     * JSON shows it as yyyy-MM-dd HH:mm:ss in GMT+8.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(type = MySqlTypeConstant.DATETIME,comment = "创建时间")
    @DefaultValue("CURRENT_TIMESTAMP(0)")
    private Date createTime;

    /**
     * Defaults to 0, meaning no migration is running; codes 1 to 6 each name a source and a target
     * tier. For example, 2 is online to offline and 4 is nearline to online.
     */
    @Column(defaultValue = "0")
    @ColumnComment("状态( 0 没有进行迁移 1 在线->近线迁移中  2 在线->离线迁移中  3 近线->离线迁移中  4 近线->在线迁移中  5 离线->近线迁移中  6 离线->在线迁移中  )")
    private Integer storageStatus;

    /**
     * Holds the text of a failed migration, limited to 255 characters when validated.
     */
    @Length(max = 255)
    @Column(comment = "迁移失败信息")
    private String errorMessage;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getExecuteUserId() {
        return executeUserId;
    }

    public void setExecuteUserId(String executeUserId) {
        this.executeUserId = executeUserId;
    }

    public String getExecuteUser() {
        return executeUser;
    }

    public void setExecuteUser(String executeUser) {
        this.executeUser = executeUser;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getStorageStatus() {
        return storageStatus;
    }

    public void setStorageStatus(Integer storageStatus) {
        this.storageStatus = storageStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


}
