/*
 * Carries the resource GUIDs to copy, with an optional target folder and product identifier; only
 * the GUID list is constrained. Equals and hashCode compare all three fields in declaration order,
 * and two nulls count as a match. Two requests are equal only when every field matches, so an
 * instance works as a map key only while no setter is called on it.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

public class CopyResourceRequestVo {

    /**
     * NotEmpty fails on null or a zero-size list; the GUID strings inside the list are not checked
     * for blank values.
     */
    @NotEmpty(message = "资源GUID列表不能为空")
    private List<String> ids;

    /**
     * No constraint, so folderId and productChar may arrive null and are kept as null.
     */
    private String folderId;

    private String productChar;

    public List<String> getIds() {
        return ids;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getProductChar() {
        return productChar;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setProductChar(String productChar) {
        this.productChar = productChar;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CopyResourceRequestVo)) return false;
        final CopyResourceRequestVo other = (CopyResourceRequestVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$ids = this.getIds();
        final Object other$ids = other.getIds();
        // List.equals is order-sensitive, so [a, b] and [b, a] make unequal requests.
        if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
        final Object this$folderId = this.getFolderId();
        final Object other$folderId = other.getFolderId();
        if (this$folderId == null ? other$folderId != null : !this$folderId.equals(other$folderId)) return false;
        final Object this$productChar = this.getProductChar();
        final Object other$productChar = other.getProductChar();
        if (this$productChar == null ? other$productChar != null : !this$productChar.equals(other$productChar))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CopyResourceRequestVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ids = this.getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        final Object $folderId = this.getFolderId();
        result = result * PRIME + ($folderId == null ? 43 : $folderId.hashCode());
        final Object $productChar = this.getProductChar();
        // Each field folds in as result*59+hash; with all three fields null the result is
        // ((1*59+43)*59+43)*59+43 = 357642.
        result = result * PRIME + ($productChar == null ? 43 : $productChar.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "CopyResourceRequestVo(ids=" + this.getIds() + ", folderId=" + this.getFolderId() + ", productChar=" + this.getProductChar() + ")";
    }
}
