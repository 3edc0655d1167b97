/*
 * Maps one marker on a video timeline to a MySQL table through mybatis-actable annotations, with
 * bean-validation length limits that match the VARCHAR sizes. A marker ties a video ID and a time
 * in seconds to a description and a stored thumbnail. Because the pair of video and time is
 * unique, a video can hold at most one marker at any given time value. picFullUrl has no column
 * and sits beside the stored relative path.
 */
package com.torvarex.material.common.model;

import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.DefaultValue;
import com.gitee.sunchenbin.mybatis.actable.annotation.Index;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsAutoIncrement;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsKey;
import com.gitee.sunchenbin.mybatis.actable.annotation.IsNotNull;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;
import com.gitee.sunchenbin.mybatis.actable.annotation.Unique;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlCharsetConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlEngineConstant;
import com.gitee.sunchenbin.mybatis.actable.constants.MySqlTypeConstant;

import java.io.Serializable;

import org.hibernate.validator.constraints.Length;

@Table(
        name = "crms_vms_sign",
        comment = "标记点表",
        charset = MySqlCharsetConstant.UTF8,
        engine = MySqlEngineConstant.InnoDB
)
public class CrmsVmsSign implements Serializable {

    @IsKey
    @IsAutoIncrement
    @Column(
            name = "id",
            comment = "主键",
            type = MySqlTypeConstant.BIGINT,
            length = 20
    )
    private Long id;

    @Length(max = 50)
    @IsNotNull
    @Index
    @Column(
            name = "video_id",
            comment = "关联视频UUid",
            type = MySqlTypeConstant.VARCHAR,
            length = 50
    )
    private String videoId;

    @Length(max = 1000)
    @Column(
            name = "description",
            comment = "标记点描述",
            type = MySqlTypeConstant.VARCHAR,
            length = 1000
    )
    private String description;

    /**
     * The composite unique key on sign_time and video_id rejects a second marker at, say, 12.5
     * seconds in the same video, while the same 12.5 in a different video is allowed.
     */
    @IsNotNull
    @Unique(
            columns = {
                    "sign_time",
                    "video_id"
            }
    )
    @Column(
            name = "sign_time",
            comment = "标记点秒数",
            type = MySqlTypeConstant.DOUBLE
    )
    private Double signTime;

    /**
     * Required, with a database default of 1, declared as INT with length 2.
     */
    @IsNotNull
    @DefaultValue("1")
    @Column(
            name = "store_id",
            comment = "缩略图存储ID",
            type = MySqlTypeConstant.INT,
            length = 2
    )
    private Integer storeId; //缩略图存储ID

    /**
     * Required relative path of the thumbnail; its full form is held separately in picFullUrl.
     */
    @IsNotNull
    @Column(
            name = "pic_url",
            comment = "缩略图相对路径",
            type = MySqlTypeConstant.VARCHAR,
            length = 300
    )
    private String picUrl; //缩略图相对路径

    @Column(
            name = "extend_field",
            comment = "预留字段",
            type = MySqlTypeConstant.VARCHAR,
            length = 100
    )
    private String extendField;

    private String picFullUrl;

    public void setId(Long id) {
        this.id = id;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSignTime(Double signTime) {
        this.signTime = signTime;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setExtendField(String extendField) {
        this.extendField = extendField;
    }

    public void setPicFullUrl(String picFullUrl) {
        this.picFullUrl = picFullUrl;
    }

    public Long getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDescription() {
        return description;
    }

    public Double getSignTime() {
        return signTime;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getExtendField() {
        return extendField;
    }

    public String getPicFullUrl() {
        return picFullUrl;
    }
}
