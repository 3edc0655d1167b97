/*
 * Carries one share status change for several resources at once, naming them by ids,
 * contentSourceIds and share log ids, with status as the new state.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 更新共享状态参数。ids、contentSourceIds、logIds 为逗号分隔。
 */
public class ResourceUpdateShareStatusVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ids;

    private String contentSourceIds;

    /** 共享日志id */
    private String logIds;

    /** true 共享中 */
    private Boolean status;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getContentSourceIds() {
        return contentSourceIds;
    }

    public void setContentSourceIds(String contentSourceIds) {
        this.contentSourceIds = contentSourceIds;
    }

    public String getLogIds() {
        return logIds;
    }

    public void setLogIds(String logIds) {
        this.logIds = logIds;
    }

    /**
     * status is a Boolean, so besides true and false it can be null when the caller leaves it out,
     * and unboxing it then throws NullPointerException.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
