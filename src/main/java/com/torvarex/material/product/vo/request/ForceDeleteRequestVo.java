/*
 * Lists resource GUIDs for a delete request, with an optional product identifier. Bean validation
 * requires a non-empty GUID list, and equals, hashCode and toString cover both fields in
 * declaration order.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

public class ForceDeleteRequestVo {

    /**
     * A null or zero-length list fails validation; blank GUID strings inside the list are not
     * checked.
     */
    @NotEmpty(message = "资源GUID列表不能为空")
    private List<String> ids;

    /**
     * No constraint, so null passes and is matched only by another null in equals.
     */
    private String productChar;

    public List<String> getIds() {
        return ids;
    }

    public String getProductChar() {
        return productChar;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setProductChar(String productChar) {
        this.productChar = productChar;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ForceDeleteRequestVo)) return false;
        final ForceDeleteRequestVo other = (ForceDeleteRequestVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$ids = this.getIds();
        final Object other$ids = other.getIds();
        // Lists are compared element by element in order, so the same GUIDs in a different order
        // give unequal requests.
        if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
        final Object this$productChar = this.getProductChar();
        final Object other$productChar = other.getProductChar();
        if (this$productChar == null ? other$productChar != null : !this$productChar.equals(other$productChar))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ForceDeleteRequestVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ids = this.getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        final Object $productChar = this.getProductChar();
        // With both fields null the result is (1*59+43)*59+43 = 6061, the same as for every other
        // all-null instance of this class.
        result = result * PRIME + ($productChar == null ? 43 : $productChar.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "ForceDeleteRequestVo(ids=" + this.getIds() + ", productChar=" + this.getProductChar() + ")";
    }
}
