/*
 * Holds a tenant's audio and video format settings as comma-separated strings, plus a free-form
 * params text. Length limits apply to the text fields and tenantId is required, while the
 * accessors only store and return values.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class AuditVideoFormat implements Serializable {
    private Integer id;
    //视频格式列表，多个用逗号间隔
    @Length(max = 255)
    private String videoFormat;
    //帧率，多个用逗号间隔
    @Length(max = 255)
    private String frameRate;
    //音频格式，多个用逗号间隔
    @Length(max = 255)
    private String audioFormat;
    //音频采样率，多个用逗号间隔
    @Length(max = 255)
    private String audioSampleRate;
    //音频比特率，多个用逗号间隔
    @Length(max = 255)
    private String audioBitRate;

    @NotBlank
    @Length(max = 32)
    private String tenantId;

    /**
     * Allowed up to 65535 characters, and this class does not interpret its content.
     */
    @Length(max = 65535)
    private String params;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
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

    public String getVideoFormat() {
        return videoFormat;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public String getAudioFormat() {
        return audioFormat;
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
