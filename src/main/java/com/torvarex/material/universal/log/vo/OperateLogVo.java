/*
 * Bundles what one log write needs about the action: the resource id and title, the type code and
 * the message. The four-argument constructor fills every field at once in that order, while the
 * no-argument constructor leaves all four null for filling through setters.
 */
package com.torvarex.material.universal.log.vo;

import java.io.Serializable;

/**
 * 写操作日志的入参：被操作的资源、操作类型和操作说明；操作人取自当前会话。
 */
public class OperateLogVo implements Serializable {

    /**
     * 资源ID
     */
    private String sourceId;

    /**
     * 资源标题
     */
    private String sourceTitle;

    /**
     * 操作类型，见OperateTypeEnum
     */
    private Integer operateType;

    /**
     * 日志消息
     */
    private String operateInfo;

    public OperateLogVo() {
    }

    /**
     * Arguments are positional and the first two are both Strings, so swapping sourceId and
     * sourceTitle compiles without error.
     */
    public OperateLogVo(String sourceId, String sourceTitle, Integer operateType, String operateInfo) {
        this.sourceId = sourceId;
        this.sourceTitle = sourceTitle;
        this.operateType = operateType;
        this.operateInfo = operateInfo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public String getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(String operateInfo) {
        this.operateInfo = operateInfo;
    }
}
