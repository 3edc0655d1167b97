/*
 * Holds one review decision for several resources at once: the ids, the status to set and an
 * optional note.
 */
package com.torvarex.material.product.vo;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class ManualVerifyBatchHandleVo {

    /**
     * When validated, NotEmpty rejects a null or empty list, but it does not reject null or
     * duplicate ids inside the list.
     */
    @NotEmpty(message = "资源id不能为空")
    private List<Long> mainResourceIds;

    @NotNull(message = "审核状态不能为空")
    private Integer manualVerifyStatus;

    /**
     * Memo carries no constraint, so null passes validation.
     */
    private String memo;

    public List<Long> getMainResourceIds() {
        return mainResourceIds;
    }

    public Integer getManualVerifyStatus() {
        return manualVerifyStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMainResourceIds(List<Long> mainResourceIds) {
        this.mainResourceIds = mainResourceIds;
    }

    public void setManualVerifyStatus(Integer manualVerifyStatus) {
        this.manualVerifyStatus = manualVerifyStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
