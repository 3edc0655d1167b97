/*
 * Serializable bean for a tenant's audio format settings, with plain setters and getters only; the
 * @Length limits take effect only when a Bean Validation validator checks the object, and a null
 * field passes them.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import org.hibernate.validator.constraints.Length;

public class AuditAudioFormat implements Serializable{

    private Integer id;
    /**
     * Kept as free text capped at 255 characters, so rates arrive as strings such as "44100", not
     * numbers.
     */
    @Length(max = 255)
    private String audioFormat;
    @Length(max = 255)
    private String frameRate;
    @Length(max = 255)
    private String audioSampleRate;
    @Length(max = 255)
    private String audioBitRate;
    /**
     * Limited to 32 characters but, unlike AuditImageFormat, not required, so a null tenant passes
     * validation.
     */
    @Length(max = 32)
    private String tenantId;
    /**
     * Up to 65535 characters of extra parameters; the format of that text is not checked here.
     */
    @Length(max = 65535)
    private String params;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setAudioSampleRate(String audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setAudioBitRate(String audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Integer getId() {
        return id;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    public String getAudioBitRate() {
        return audioBitRate;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getParams() {
        return params;
    }
}
