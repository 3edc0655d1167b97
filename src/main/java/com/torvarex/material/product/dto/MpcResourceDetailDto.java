/*
 * Holds media file properties as text: container and stream formats, rates, dimensions, duration,
 * stream counts and size. Each setter stores its argument unchanged and each getter returns it,
 * with no parsing or validation.
 */
package com.torvarex.material.product.dto;

/**
 * Field names start with a capital letter while the accessors follow getFileFormat and
 * setFileFormat, so bean introspection names the property fileFormat. Tools that read fields
 * directly see FileFormat instead, so both spellings matter when mapping to or from external data.
 */
public class MpcResourceDetailDto {
    private String FileFormat;
    private String VideoFormat;
    private String VideoFormatDes;
    /**
     * BitRate, FrameRate and KeyFrameRate are Strings, so callers must parse them before any
     * arithmetic. An unset value is null, and a non-numeric one fails only at that parse.
     */
    private String BitRate;
    private String FrameRate;
    /**
     * ImageWidth and ImageHeight sit beside OriginImageWidth and OriginImageHeight. The class sets
     * neither pair from the other, so both must be filled separately.
     */
    private String ImageWidth;
    private String ImageHeight;
    private String KeyFrameRate;
    private String VideoFcc;
    private String AudioFormat;
    private String AudioFormatDes;
    /**
     * Channels, SamplesPerSec and BitsPerSample are also text. Comparing them as strings orders
     * "8" after "16", so numeric comparison needs conversion first.
     */
    private String Channels;
    private String SamplesPerSec;
    private String BitsPerSample;
    private String AudioFcc;
    /**
     * Duration and FileSize are strings with no unit fixed here, so a caller converting them must
     * know the form the producer used.
     */
    private String Duration;
    private String FileSize;
    /**
     * FileGuid is kept as an opaque string with no format check.
     */
    private String FileGuid;
    /**
     * The three stream counts are strings too, so an absent count is null rather than 0.
     */
    private String VideoStreamNum;
    private String AudioStreamNum;
    private String SubtitleStreamNum;
    private String OriginImageWidth;
    private String OriginImageHeight;

    /**
     * The empty constructor leaves every field null, so an instance is only meaningful after the
     * setters have been called.
     */
    public MpcResourceDetailDto() {
    }

    public void setFileFormat(String FileFormat) {
        this.FileFormat = FileFormat;
    }

    public void setVideoFormat(String VideoFormat) {
        this.VideoFormat = VideoFormat;
    }

    public void setVideoFormatDes(String VideoFormatDes) {
        this.VideoFormatDes = VideoFormatDes;
    }

    public void setBitRate(String BitRate) {
        this.BitRate = BitRate;
    }

    public void setFrameRate(String FrameRate) {
        this.FrameRate = FrameRate;
    }

    public void setImageWidth(String ImageWidth) {
        this.ImageWidth = ImageWidth;
    }

    public void setImageHeight(String ImageHeight) {
        this.ImageHeight = ImageHeight;
    }

    public void setKeyFrameRate(String KeyFrameRate) {
        this.KeyFrameRate = KeyFrameRate;
    }

    public void setVideoFcc(String VideoFcc) {
        this.VideoFcc = VideoFcc;
    }

    public void setAudioFormat(String AudioFormat) {
        this.AudioFormat = AudioFormat;
    }

    public void setAudioFormatDes(String AudioFormatDes) {
        this.AudioFormatDes = AudioFormatDes;
    }

    public void setChannels(String Channels) {
        this.Channels = Channels;
    }

    public void setSamplesPerSec(String SamplesPerSec) {
        this.SamplesPerSec = SamplesPerSec;
    }

    public void setBitsPerSample(String BitsPerSample) {
        this.BitsPerSample = BitsPerSample;
    }

    public void setAudioFcc(String AudioFcc) {
        this.AudioFcc = AudioFcc;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    public void setFileGuid(String FileGuid) {
        this.FileGuid = FileGuid;
    }

    public void setVideoStreamNum(String VideoStreamNum) {
        this.VideoStreamNum = VideoStreamNum;
    }

    public void setAudioStreamNum(String AudioStreamNum) {
        this.AudioStreamNum = AudioStreamNum;
    }

    public void setSubtitleStreamNum(String SubtitleStreamNum) {
        this.SubtitleStreamNum = SubtitleStreamNum;
    }

    public void setOriginImageWidth(String OriginImageWidth) {
        this.OriginImageWidth = OriginImageWidth;
    }

    public void setOriginImageHeight(String OriginImageHeight) {
        this.OriginImageHeight = OriginImageHeight;
    }

    public String getFileFormat() {
        return this.FileFormat;
    }

    public String getVideoFormat() {
        return this.VideoFormat;
    }

    public String getVideoFormatDes() {
        return this.VideoFormatDes;
    }

    public String getBitRate() {
        return this.BitRate;
    }

    public String getFrameRate() {
        return this.FrameRate;
    }

    public String getImageWidth() {
        return this.ImageWidth;
    }

    public String getImageHeight() {
        return this.ImageHeight;
    }

    public String getKeyFrameRate() {
        return this.KeyFrameRate;
    }

    public String getVideoFcc() {
        return this.VideoFcc;
    }

    public String getAudioFormat() {
        return this.AudioFormat;
    }

    public String getAudioFormatDes() {
        return this.AudioFormatDes;
    }

    public String getChannels() {
        return this.Channels;
    }

    public String getSamplesPerSec() {
        return this.SamplesPerSec;
    }

    public String getBitsPerSample() {
        return this.BitsPerSample;
    }

    public String getAudioFcc() {
        return this.AudioFcc;
    }

    public String getDuration() {
        return this.Duration;
    }

    public String getFileSize() {
        return this.FileSize;
    }

    public String getFileGuid() {
        return this.FileGuid;
    }

    public String getVideoStreamNum() {
        return this.VideoStreamNum;
    }

    public String getAudioStreamNum() {
        return this.AudioStreamNum;
    }

    public String getSubtitleStreamNum() {
        return this.SubtitleStreamNum;
    }

    public String getOriginImageWidth() {
        return this.OriginImageWidth;
    }

    public String getOriginImageHeight() {
        return this.OriginImageHeight;
    }
}
