/*
 * Holds a resource GUID and an audio text string for an update request. Validation requires a
 * non-blank GUID and a non-null text. Both fields feed equals, hashCode and toString, in that
 * order.
 */
package com.torvarex.material.product.vo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class EduAudioRequestVo {

    /**
     * NotBlank rejects null, empty and whitespace-only GUIDs.
     */
    @NotBlank(message = "资源GUID不能为空")
    private String id;

    /**
     * NotNull rejects only null, so an empty string is accepted as the text, unlike the GUID.
     */
    @NotNull(message = "栖智音频文本字段不能为空")
    private String eduaudiotext;

    public String getId() {
        return id;
    }

    public String getEduaudiotext() {
        return eduaudiotext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEduaudiotext(String eduaudiotext) {
        this.eduaudiotext = eduaudiotext;
    }

    @java.lang.Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EduAudioRequestVo)) return false;
        final EduAudioRequestVo other = (EduAudioRequestVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$eduaudiotext = this.getEduaudiotext();
        final Object other$eduaudiotext = other.getEduaudiotext();
        // String.equals is exact, so texts that differ only in case or in surrounding spaces make
        // the requests unequal.
        if (this$eduaudiotext == null ? other$eduaudiotext != null : !this$eduaudiotext.equals(other$eduaudiotext))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof EduAudioRequestVo;
    }

    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $eduaudiotext = this.getEduaudiotext();
        result = result * PRIME + ($eduaudiotext == null ? 43 : $eduaudiotext.hashCode());
        // With both strings empty, each String hash is 0, so the result is (1*59+0)*59+0 = 3481.
        return result;
    }

    public java.lang.String toString() {
        return "EduAudioRequestVo(id=" + this.getId() + ", eduaudiotext=" + this.getEduaudiotext() + ")";
    }
}
