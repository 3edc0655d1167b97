/*
 * Describes a copy of resources given by GUID strings, with an optional folder ID and product
 * identifier, and compares instances field by field. The fields match those of
 * CopyResourceRequestVo, but neither class extends the other. Each canEqual accepts only its own
 * type, so instances of the two classes never compare equal, even with identical contents.
 */
package com.torvarex.material.product.vo.request;

import java.util.List;

import org.hibernate.validator.constraints.NotEmpty;

public class CopyResourceToPrivatePubRequestVo {
    /**
     * Null or empty lists fail validation; duplicate GUIDs are kept as given because a List is
     * used.
     */
    @NotEmpty(message = "资源GUID列表不能为空")
    private List<String> ids;

    /**
     * Unconstrained; a null folderId passes validation and compares equal only to another null.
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

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CopyResourceToPrivatePubRequestVo)) return false;
        final CopyResourceToPrivatePubRequestVo other = (CopyResourceToPrivatePubRequestVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$ids = this.getIds();
        final Object other$ids = other.getIds();
        if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
        final Object this$folderId = this.getFolderId();
        final Object other$folderId = other.getFolderId();
        // The ternary treats null as equal only to null and otherwise calls String.equals, which
        // is case-sensitive.
        if (this$folderId == null ? other$folderId != null : !this$folderId.equals(other$folderId)) return false;
        final Object this$productChar = this.getProductChar();
        final Object other$productChar = other.getProductChar();
        if (this$productChar == null ? other$productChar != null : !this$productChar.equals(other$productChar))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CopyResourceToPrivatePubRequestVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ids = this.getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        final Object $folderId = this.getFolderId();
        result = result * PRIME + ($folderId == null ? 43 : $folderId.hashCode());
        final Object $productChar = this.getProductChar();
        // For ids ["a"] with both strings null, the list hashes to 31+97 = 128. The result then
        // runs 59+128 = 187, 187*59+43 = 11076, and 11076*59+43 = 653527.
        result = result * PRIME + ($productChar == null ? 43 : $productChar.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CopyResourceToPrivatePubRequestVo(ids=" + this.getIds() + ", folderId=" + this.getFolderId() + ", productChar=" + this.getProductChar() + ")";
    }
}
