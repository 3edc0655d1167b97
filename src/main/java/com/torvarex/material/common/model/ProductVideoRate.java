/*
 * Describes one rate entry of a video as a serializable bean, mapped by the actable @Table
 * annotation to crms_product_video_rate, with Lombok accessors for every field. Each entry must
 * carry a non-null videoId, and holds the file's size, suffix, paths and play URL, with the rate
 * itself kept as raw bytes.
 */
package com.torvarex.material.common.model;

import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.gitee.sunchenbin.mybatis.actable.annotation.Table;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.validator.constraints.Length;

/**
 * crms_product_video_rate视频码率
 */
@Getter
@Setter
@Table(name ="crms_product_video_rate")
public class ProductVideoRate implements Serializable {
    /**
     * Boxed Long, so it is null until a value is assigned.
     */
    private Long id;
    /**
     * VIDEO_ID
     */
    @NotNull
    private Long videoId;
    /**
     * 后缀
     */
    @Length(max=50)
    private String suffix;
    /**
     * 文件大小
     */
    @Length(max=50)
    private String fileSize;
    /**
     * orderflag
     */
    private Long orderflag;
    /**
     * 添加人员名称
     */
    @Length(max=100)
    private String addUser;
    /**
     * 添加时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;
    /**
     * 文件类型
     */
    @Length(max=25)
    private String fileTypeId;
    /**
     * 码率
     */
    private byte[] bitrate;
    /**
     * 记录说明
     */
    @Length(max=65535)
    private String detail;
    /**
     * 码率样式
     */
    private Integer styleType;
    /**
     * 视频文件路径
     */
    @Length(max=500)
    private String videoPath;
    /**
     * 音频路径
     */
    @Length(max=500)
    private String audioPath;
    /**
     * 内容信息
     */
    @Length(max=65535)
    private String pointMessage;
    /**
     * 音轨语言，多选
     */
    @Length(max=255)
    private String tractLanguage;
    /**
     * 字幕语言，多选
     */
    @Length(max=255)
    private String subtitlesLanguage;
    /**
     * 播放地址
     */
    @Length(max=5000)
    private String playUrl;
    /**
     * Has no validation constraint, so it may stay null.
     */
    private Integer sourceType;

    /**
     * The column is named storageid, not derived from the field name, and the table definition
     * gives it a default of 0.
     */
    @Column(name = "storageid",length = 11, defaultValue = "0",comment = "存储id")
    private Integer storageId;

    private MainResourceProp3Vo mainResourceProp3Vo;
}
