/*
 * Carries the input for creating a link to one resource: its ID, a number of valid days and a flag
 * saying whether an extraction code is required. Every field is constrained, so a validated
 * instance has a non-blank id, a non-null day count and a non-null flag. Equals, hashCode and
 * toString cover all three fields.
 */
package com.torvarex.material.product.vo.request;

import io.swagger.annotations.ApiParam;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class CreateLinkURLRequestVo {

    /**
     * ApiParam documents the field for Swagger; NotBlank rejects null, empty and whitespace-only
     * IDs.
     */
    @ApiParam(value = "资源ID", required = true)
    @NotBlank(message = "资源ID不能为空")
    private String id;

    /**
     * Only null is rejected; a day count of zero or below passes this class's checks.
     */
    @NotNull(message = "有效天数不能为空")
    private Integer effectivedays;

    /**
     * The documented values are 1 for required and 0 for not required. NotNull checks only that a
     * value is present, so other integers also pass validation here.
     */
    @ApiParam(value="是否需要提取码 1 需要 0 不需要", required = true)
    @NotNull(message = "是否需要提取码不能为空")
    private Integer needCode;

    public String getId() {
        return id;
    }

    public Integer getEffectivedays() {
        return effectivedays;
    }

    public Integer getNeedCode() {
        return needCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEffectivedays(Integer effectivedays) {
        this.effectivedays = effectivedays;
    }

    public void setNeedCode(Integer needCode) {
        this.needCode = needCode;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CreateLinkURLRequestVo)) return false;
        final CreateLinkURLRequestVo other = (CreateLinkURLRequestVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$effectivedays = this.getEffectivedays();
        final Object other$effectivedays = other.getEffectivedays();
        // Integer.equals compares values, so two separately boxed values of 30 match; a == test
        // would not promise that for numbers outside the cached range.
        if (this$effectivedays == null ? other$effectivedays != null : !this$effectivedays.equals(other$effectivedays))
            return false;
        final Object this$needCode = this.getNeedCode();
        final Object other$needCode = other.getNeedCode();
        if (this$needCode == null ? other$needCode != null : !this$needCode.equals(other$needCode)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CreateLinkURLRequestVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $effectivedays = this.getEffectivedays();
        result = result * PRIME + ($effectivedays == null ? 43 : $effectivedays.hashCode());
        final Object $needCode = this.getNeedCode();
        // Integer.hashCode is the value itself, so needCode 1 adds 1 and needCode 0 adds 0 at this
        // step.
        result = result * PRIME + ($needCode == null ? 43 : $needCode.hashCode());
        return result;
    }

    public java.lang.String toString() {
        return "CreateLinkURLRequestVo(id=" + this.getId() + ", effectivedays=" + this.getEffectivedays() + ", needCode=" + this.getNeedCode() + ")";
    }
}
