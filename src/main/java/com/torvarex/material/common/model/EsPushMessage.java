/*
 * Records the outcome of syncing one resource, identified by its UUID, as a MySQL row defined
 * through mybatis-actable annotations, with a result message, an add time and a modify time; the
 * accessors are plain.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

/**
 * es同步数据状态表
 **/
@Table(name = "crms_es_push_message", comment = "es同步数据状态表", charset = MySqlCharsetConstant.UTF8)
public class EsPushMessage implements Serializable {
    @IsKey
    @Column(name = "id",length = 20,comment = "主键id",type = MySqlTypeConstant.BIGINT)
    private Long id;

    @Column(name = "content_source_id",length = 100,comment = "资源表uuid",type = MySqlTypeConstant.VARCHAR,isNull = false)
    private String contentSourceId;

    /**
     * A primitive int, so a new object reads 0, which matches neither defined code (1 success, 2
     * failure) until setSyncStatus is called; the index on this column is named status.
     */
    @Column(name = "sync_status",length = 2,comment = "es资源同步状态:1/成功，2/失败",type = MySqlTypeConstant.INT,isNull = false)
    @Index(value = "status")
    private int syncStatus;

    @Column(name = "message",length = 200,comment = "结果信息",type = MySqlTypeConstant.VARCHAR)
    private String message;

    @Column(name = "add_time",comment = "添加时间",type = MySqlTypeConstant.DATETIME,isNull = false)
    private Date addTime;

    /**
     * Nullable, unlike addTime, so a row that has never been modified can leave it empty.
     */
    @Column(name = "modify_time",comment = "修改时间",type = MySqlTypeConstant.DATETIME)
    private Date modifyTime;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public String getMessage() {
        return message;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }
}
