/*
 * Describes one storage configuration record as a serializable bean. The table and column
 * annotations define the crms_storage_config columns, and the validation annotations define what
 * an incoming instance must satisfy. Each field has only a plain setter and getter, and nothing is
 * checked on assignment. The constraints take effect only when a Bean Validation validator runs on
 * the object, and they are independent of the column settings, so a field can be nullable in the
 * table yet required by validation.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;

import javax.validation.constraints.Max;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 存储配置
 */
@Table(name = "crms_storage_config", comment = "存储配置表", charset = MySqlCharsetConstant.UTF8)
public class StorageConfig implements Serializable {
    /**
     * Marked as key and auto-increment, so the database assigns the value and a new unsaved
     * instance can leave it null.
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "id", length = 11, comment = "主键id")
    private Long id;

    /**
     * Required by validation and non-null in the table, at most 10 characters; the column comment
     * lists nas and oss as its values.
     */
    @NotNull
    @Column(name = "type", length = 10, comment = "存储类型：nas/oss", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String type;

    @Column(name = "platform", length = 50, comment = "存储厂商：aliyun/tencent/aws", type = MySqlTypeConstant.VARCHAR, isNull = false)
    private String platform;

    /**
     * Validation rejects only null, so an empty string passes, while the column itself allows null
     * and defaults to empty.
     */
    @NotNull
    @Column(length = 255, comment = "地址", isNull = true, defaultValue = "")
    private String addr;

    @Column(length = 255, comment = "描述", isNull = true, defaultValue = "")
    @Length(max = 255)
    private String description;

    /**
     * The column comment maps 1 to offline, 2 to online and 3 to nearline; with no validation
     * annotation, any Integer or null is accepted, and the column default is 1.
     */
    @Column(length = 2, comment = "存储类型：1/离线，2/在线，3/近线", isNull = true, type = MySqlTypeConstant.TINYINT, defaultValue = "1")
    private Integer storageType;

    @Column(length = 2, comment = "是否主存储：0/no 1/yes", type = MySqlTypeConstant.TINYINT, defaultValue = "0", isNull = false)
    @NotNull
    @Max(127)
    private Integer status;

    @Column(length = 20, comment = "挂载点", isNull = true, defaultValue = "")
    @NotBlank
    @Length(max = 20)
    private String mount;

    @Column(length = 10, comment = "盘符", isNull = true, defaultValue = "")
    @NotBlank
    @Length(max = 10)
    private String drive;

    @Column(length = 2, comment = "存储唯一编号", type = MySqlTypeConstant.TINYINT, isNull = false)
    @NotNull
    private Integer code;
    /**
     * The column comment ties this value to type oss, yet validation requires a non-blank value of
     * at most 255 characters whatever the type is; sk follows the same rules.
     */
    @Column(length = 255, comment = "type=oss时，ak", isNull = true, defaultValue = "")
    @NotBlank
    @Length(max = 255)
    private String ak;

    @Column(length = 255, comment = "type=oss时，sk", isNull = true, defaultValue = "")
    @NotBlank
    @Length(max = 255)
    private String sk;

    @Column(length = 2, comment = "是否可用：0/no 1/yes", type = MySqlTypeConstant.TINYINT, defaultValue = "0", isNull = false)
    @NotNull
    private Integer available;

    /**
     * Defaults to 0, which the column comment reads as not deleted, and the field carries no
     * validation.
     */
    @Column(name = "deleted_at", length = 10, comment = "删除标志位：0未删除", type = MySqlTypeConstant.INT, defaultValue = "0", isNull = false)
    private Long deletedAt;

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStorageType(Integer storageType) {
        this.storageType = storageType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setAvailable(Integer available) {
        this.available = available;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAddr() {
        return addr;
    }

    public String getDescription() {
        return description;
    }

    public Integer getStorageType() {
        return storageType;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMount() {
        return mount;
    }

    public String getDrive() {
        return drive;
    }

    public Integer getCode() {
        return code;
    }

    public String getAk() {
        return ak;
    }

    public String getSk() {
        return sk;
    }

    public Integer getAvailable() {
        return available;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }
}
