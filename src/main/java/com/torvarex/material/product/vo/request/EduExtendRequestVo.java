/*
 * Pairs a resource GUID with an extension string for an update request. Validation requires a
 * non-blank GUID and a non-null extension value, and equals, hashCode and toString use both
 * fields.
 */
package com.torvarex.material.product.vo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class EduExtendRequestVo {

    /**
     * Whitespace-only IDs such as " " fail here because NotBlank trims the value before checking
     * its length.
     */
    @NotBlank(message = "资源GUID不能为空")
    private String id;

    /**
     * Only presence is checked: an empty string passes while null is rejected, so the two can
     * still be told apart after validation.
     */
    @NotNull(message = "edu扩展字段不能为空")
    private String eduextend;

    public String getId() {
        return id;
    }

    public String getEduextend() {
        return eduextend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEduextend(String eduextend) {
        this.eduextend = eduextend;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EduExtendRequestVo)) return false;
        final EduExtendRequestVo other = (EduExtendRequestVo) o;
        // Calling canEqual on the other object keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$eduextend = this.getEduextend();
        final Object other$eduextend = other.getEduextend();
        if (this$eduextend == null ? other$eduextend != null : !this$eduextend.equals(other$eduextend)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof EduExtendRequestVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $eduextend = this.getEduextend();
        // A null eduextend adds 43 in place of a hash, so an instance with only an ID hashes to
        // (59 + the ID's hash)*59+43.
        result = result * PRIME + ($eduextend == null ? 43 : $eduextend.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "EduExtendRequestVo(id=" + this.getId() + ", eduextend=" + this.getEduextend() + ")";
    }
}
