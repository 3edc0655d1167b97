/*
 * Plain Serializable bean whose accessors store and return values unchanged; Jackson maps
 * startTime and endTime with the yyyy-MM-dd HH:mm:ss pattern in GMT+8. sourceId and sourceIds are
 * independent fields, so a caller may set either or both, and nothing here reconciles them.
 */
package com.torvarex.material.universal.log.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 操作日志按条件计数、查询的条件：操作类型、资源、租户和操作时间区间，空字段不参与过滤。
 */
public class OperateLogQuery implements Serializable {

    /**
     * Boxed, so null is a possible value alongside any type code.
     */
    private Integer operateType;

    private String sourceId;

    /**
     * Holds the caller's list reference as given; later changes to that list show through
     * getSourceIds.
     */
    private List<String> sourceIds;

    private String tenantId;

    /**
     * 操作时间起
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;

    /**
     * 操作时间止
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public List<String> getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(List<String> sourceIds) {
        this.sourceIds = sourceIds;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
