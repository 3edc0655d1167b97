/*
 * Maps one stored version of a document to the crms_rp_text_version MySQL table through actable
 * annotations, which give the column, length and comment for each field. The id is an
 * auto-increment key and infoId is indexed. A version row points back to its document through
 * infoId and records the file size, relative path, version number and storage id. The @Length
 * checks on addUserId and textPath apply only when Bean Validation runs, separately from the
 * column definitions.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.validator.constraints.Length;

@Table(name = "crms_rp_text_version",comment = "文档版本表",charset = MySqlCharsetConstant.UTF8)
public class RpTextVersion implements Serializable {
    /**
     * Auto-increment primary key; a new object usually leaves it null for the database to assign.
     */
    @IsKey
    @IsAutoIncrement
    @Column(name = "id",length = 20,comment = "主键id")
    private Long id;
    @Column(name = "info_id",length = 20,comment = "关联文档信息id")
    @Index
    private Long infoId;
    @Length(max = 100)
    @Column(name = "add_user_id",length = 100)
    private String addUserId;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(name = "add_time",type = MySqlTypeConstant.DATETIME)
    private Date addTime;
    @Column(name = "file_size",length = 20,comment = "文件大小")
    private Long fileSize;
    @Length(max = 255)
    @Column(name = "text_path",comment = "相对路径")
    private String textPath;
    /**
     * Version number stored as INT with display length 11; nothing in this class assigns or
     * increments it.
     */
    @Column(length = 11,comment = "版本号")
    private Integer version;
    @Column(length = 20,comment = "存储id")
    private Long storageId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setInfoId(Long infoId) {
        this.infoId = infoId;
    }

    public void setAddUserId(String addUserId) {
        this.addUserId = addUserId;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTextPath(String textPath) {
        this.textPath = textPath;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setStorageId(Long storageId) {
        this.storageId = storageId;
    }

    public Long getId() {
        return id;
    }

    public Long getInfoId() {
        return infoId;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getTextPath() {
        return textPath;
    }

    public Integer getVersion() {
        return version;
    }

    public Long getStorageId() {
        return storageId;
    }
}
