/*
 * Maps one row per platform and content item to the push log table through mybatis-actable
 * annotations. Each row records whether the push succeeded, the payload sent, the reply, start and
 * end times, and a push count. The unique key on platform_id and content_source_id makes the
 * database refuse a second row for the same pair, so a repeated push to one platform cannot be
 * stored as a new row. The last four fields carry no @Column, so the table definition here
 * declares nothing for them. The accessors do no checking.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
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
import java.util.Date;

/**
 * 统一数据推送日志表
 */
@Table(comment = "推送日志表", charset = MySqlCharsetConstant.UTF8, engine = MySqlEngineConstant.InnoDB)
public class CrmsUniversalPushLog implements Serializable {

    /**
     * Database-assigned key, null on a new object until it is inserted.
     */
    @IsKey
    @IsAutoIncrement
    @IsNotNull
    @Index
    @Column(comment = "主键ID", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long logId;

    /**
     * platformId and partnerName are both NOT NULL; the platform name is stored alongside its id.
     */
    @IsNotNull
    @Column(comment = "推送平台ID", type = MySqlTypeConstant.INT, length = 11)
    private Integer platformId;

    @IsNotNull
    @Column(comment = "平台名字", type = MySqlTypeConstant.VARCHAR, length = 50)
    private String partnerName;

    /**
     * The index and unique key are declared on this field but list platform_id and
     * content_source_id, so contentId itself is in neither. Uniqueness is by UUID per platform:
     * UUID "a" can have one row on platform 3 and another on platform 4.
     */
    @IsNotNull
    @Index(columns = {"platform_id", "content_source_id"})
    @Unique(columns = {"platform_id", "content_source_id"})
    @Column(comment = "推送资源的ID", type = MySqlTypeConstant.BIGINT, length = 20)
    private Long contentId;

    @IsNotNull
    @Column(comment = "推送资源的UUID", type = MySqlTypeConstant.VARCHAR, length = 100)
    private String contentSourceId;

    /**
     * BIT column where false stores 0 (failed) and true stores 1 (succeeded). A null Boolean
     * breaks the NOT NULL rule at insert.
     */
    @IsNotNull
    @Column(comment = "推送状态（0失败，1成功）", type = MySqlTypeConstant.BIT)
    private Boolean pushStatus;

    /**
     * Payload and reply are TEXT, which in MySQL holds up to 65,535 bytes. Multi-byte text
     * therefore reaches that limit sooner than its character count suggests.
     */
    @Column(comment = "推送报文", type = MySqlTypeConstant.TEXT)
    private String pushJson;

    @Column(comment = "推送返回信息", type = MySqlTypeConstant.TEXT)
    private String resultMessage;

    /**
     * Jackson writes start and end as yyyy-MM-dd HH:mm:ss in GMT+8, and neither is NOT NULL.
     */
    @Column(comment = "推送开始时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date beginTime;

    @Column(comment = "推送结束时间", type = MySqlTypeConstant.DATETIME)
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;

    /**
     * Push count as INT; in MySQL the length 2 is only a display width, not a cap on the value.
     */
    @Column(comment = "推送次数", type = MySqlTypeConstant.INT, length = 2)
    private Integer pushNum;

    // 封面
    private String keyFrame;

    private String title;

    private String addUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;


    public Long getLogId() { return logId; }

    public Integer getPlatformId() {
        return platformId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public Long getContentId() {
        return contentId;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public Boolean getPushStatus() {
        return pushStatus;
    }

    public String getPushJson() {
        return pushJson;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public Date getBeginTime() { return beginTime; }

    public Date getEndTime() { return endTime; }

    public Integer getPushNum() { return pushNum; }

    public String getKeyFrame() { return keyFrame; }

    public String getTitle() { return title; }

    public String getAddUser() { return addUser; }

    public Date getAddTime() { return addTime; }

    public void setLogId(Long logId) { this.logId = logId; }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setPushStatus(Boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setPushJson(String pushJson) {
        this.pushJson = pushJson;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setBeginTime(Date beginTime) { this.beginTime = beginTime; }

    public void setEndTime(Date endTime) { this.endTime = endTime; }

    public void setPushNum(Integer pushNum) { this.pushNum = pushNum; }

    public void setKeyFrame(String keyFrame) { this.keyFrame = keyFrame; }

    public void setTitle(String title) { this.title = title; }

    public void setAddUser(String addUser) { this.addUser = addUser; }

    public void setAddTime(Date addTime) { this.addTime = addTime; }
}
