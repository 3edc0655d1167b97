/*
 * Carries the numeric ID of the workgroup to leave, which bean validation rejects when null.
 * Equals, hashCode and toString are based on that one ID.
 */
package com.torvarex.material.product.vo.request;

import javax.validation.constraints.NotNull;

public class ExitWorkgroupRequestVo {

    /**
     * NotNull checks only presence, so zero and negative IDs are not refused by this class.
     */
    @NotNull(message = "群组ID不能为空")
    private Long workgroupid;

    public Long getWorkgroupid() {
        return workgroupid;
    }

    public void setWorkgroupid(Long workgroupid) {
        this.workgroupid = workgroupid;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExitWorkgroupRequestVo)) return false;
        final ExitWorkgroupRequestVo other = (ExitWorkgroupRequestVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$workgroupid = this.getWorkgroupid();
        final Object other$workgroupid = other.getWorkgroupid();
        // Long.equals compares values, so separately boxed IDs such as 1000L match.
        if (this$workgroupid == null ? other$workgroupid != null : !this$workgroupid.equals(other$workgroupid))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ExitWorkgroupRequestVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $workgroupid = this.getWorkgroupid();
        // Long.hashCode is the value XOR its upper 32 bits, so ID 7 hashes to 7 and the result is
        // 59+7 = 66.
        result = result * PRIME + ($workgroupid == null ? 43 : $workgroupid.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "ExitWorkgroupRequestVo(workgroupid=" + this.getWorkgroupid() + ")";
    }
}
