/*
 * Carries a list of numeric resource IDs in a request body, which bean validation rejects when it
 * is null or empty. Equals, hashCode and toString are all built from that one list.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

public class CancelResourcePoolShareRequestVo {

    /**
     * Hibernate's NotEmpty fails on a null list and on a list of size zero; a list that holds only
     * null elements still passes.
     */
    @NotEmpty(message = "资源ID列表不能为空")
    private List<Long> resourceids;

    public List<Long> getResourceids() {
        return resourceids;
    }

    public void setResourceids(List<Long> resourceids) {
        this.resourceids = resourceids;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CancelResourcePoolShareRequestVo)) return false;
        final CancelResourcePoolShareRequestVo other = (CancelResourcePoolShareRequestVo) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$resourceids = this.getResourceids();
        final Object other$resourceids = other.getResourceids();
        if (this$resourceids == null ? other$resourceids != null : !this$resourceids.equals(other$resourceids))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CancelResourcePoolShareRequestVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $resourceids = this.getResourceids();
        // A null list contributes 43, giving 1*59+43 = 102; a non-null list adds its List hash
        // instead.
        result = result * PRIME + ($resourceids == null ? 43 : $resourceids.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "CancelResourcePoolShareRequestVo(resourceids=" + this.getResourceids() + ")";
    }
}
