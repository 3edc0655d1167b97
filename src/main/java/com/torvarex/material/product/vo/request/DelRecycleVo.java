/*
 * Lists recycle-bin entry IDs to delete, with an optional product identifier. Validation requires
 * a non-empty ID list, and equals, hashCode and toString all cover both fields.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

public class DelRecycleVo {

    /**
     * NotEmpty fails on a null list or one of size zero; null elements inside a non-empty list
     * still pass.
     */
    @NotEmpty(message = "回收站ID不能为空")
    private List<Long> ids;

    /**
     * Unconstrained, unlike the ID list, so null is an accepted value here.
     */
    private String productChar;

    public List<Long> getIds() {
        return ids;
    }

    public String getProductChar() {
        return productChar;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setProductChar(String productChar) {
        this.productChar = productChar;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DelRecycleVo)) return false;
        final DelRecycleVo other = (DelRecycleVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$ids = this.getIds();
        final Object other$ids = other.getIds();
        // Element order and duplicates both matter: [1, 2] differs from [2, 1] and from [1, 2, 2].
        if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
        final Object this$productChar = this.getProductChar();
        final Object other$productChar = other.getProductChar();
        if (this$productChar == null ? other$productChar != null : !this$productChar.equals(other$productChar))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DelRecycleVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ids = this.getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        final Object $productChar = this.getProductChar();
        // For ids [5] and a null productChar, the list hash is 31+5 = 36, giving (59+36)*59+43 =
        // 5648.
        result = result * PRIME + ($productChar == null ? 43 : $productChar.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "DelRecycleVo(ids=" + this.getIds() + ", productChar=" + this.getProductChar() + ")";
    }
}
