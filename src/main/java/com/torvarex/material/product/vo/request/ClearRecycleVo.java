/*
 * Holds one product identifier string for a request to clear the recycle bin. Bean validation
 * rejects only a null value, and equality, hashing and toString all come from that single field.
 */
package com.torvarex.material.product.vo.request;

import javax.validation.constraints.NotNull;

public class ClearRecycleVo {

    /**
     * javax NotNull rejects only null, so an empty or whitespace-only string passes this check.
     */
    @NotNull(message = "产品ID不能为空")
    private String productChar;

    public String getProductChar() {
        return productChar;
    }

    public void setProductChar(String productChar) {
        this.productChar = productChar;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ClearRecycleVo)) return false;
        final ClearRecycleVo other = (ClearRecycleVo) o;
        // The reversed call lets a subclass that narrows canEqual refuse equality in both
        // directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$productChar = this.getProductChar();
        final Object other$productChar = other.getProductChar();
        if (this$productChar == null ? other$productChar != null : !this$productChar.equals(other$productChar))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ClearRecycleVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $productChar = this.getProductChar();
        // String.hashCode drives the result; a null field gives 1*59+43 = 102, which every
        // instance with a null field shares.
        result = result * PRIME + ($productChar == null ? 43 : $productChar.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "ClearRecycleVo(productChar=" + this.getProductChar() + ")";
    }
}
