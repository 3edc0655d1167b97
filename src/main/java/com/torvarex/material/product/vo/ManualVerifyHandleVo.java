/*
 * Holds one review decision for a single resource: its id, the status to set and an optional note;
 * the batch form takes a list of ids instead.
 */
package com.torvarex.material.product.vo;

import javax.validation.constraints.NotNull;

public class ManualVerifyHandleVo {

    @NotNull(message = "资源id不能为空")
    private Long mainResourceId;

    @NotNull(message = "审核状态不能为空")
    private Integer manualVerifyStatus;

    /**
     * Only memo may be left null when validated.
     */
    private String memo;

    public Long getMainResourceId() {
        return mainResourceId;
    }

    public Integer getManualVerifyStatus() {
        return manualVerifyStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMainResourceId(Long mainResourceId) {
        this.mainResourceId = mainResourceId;
    }

    public void setManualVerifyStatus(Integer manualVerifyStatus) {
        this.manualVerifyStatus = manualVerifyStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
