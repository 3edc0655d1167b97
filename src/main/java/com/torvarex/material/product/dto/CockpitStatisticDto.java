/*
 * Collects a set of Long counters, split by status and by media kind, plus a total and an
 * increment, each stored exactly as given.
 */
package com.torvarex.material.product.dto;

public class CockpitStatisticDto {

    /**
     * Wrapper Longs start as null, so a counter that was never set throws NullPointerException if
     * a caller does arithmetic on it or assigns it to a long.
     */
    private Long createCount;
    private Long auditCount;
    private Long passCount;
    private Long rejectCount;
    /**
     * Nothing ties the five per-kind counts to total, or the status counts to each other. For
     * example, video 3, image 2 and total 10 are all accepted, so any sums must be checked by
     * whoever fills the object.
     */
    private Long videoCount;
    private Long imageCount;
    private Long audioCount;
    private Long textCount;
    private Long otherCount;
    private Long total;
    /**
     * increment is another independent Long, and the class does not compute it from total or any
     * other field.
     */
    private Long increment;

    public void setCreateCount(Long createCount) {
        this.createCount = createCount;
    }

    public void setAuditCount(Long auditCount) {
        this.auditCount = auditCount;
    }

    public void setPassCount(Long passCount) {
        this.passCount = passCount;
    }

    public void setRejectCount(Long rejectCount) {
        this.rejectCount = rejectCount;
    }

    public void setVideoCount(Long videoCount) {
        this.videoCount = videoCount;
    }

    public void setImageCount(Long imageCount) {
        this.imageCount = imageCount;
    }

    public void setAudioCount(Long audioCount) {
        this.audioCount = audioCount;
    }

    public void setTextCount(Long textCount) {
        this.textCount = textCount;
    }

    public void setOtherCount(Long otherCount) {
        this.otherCount = otherCount;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setIncrement(Long increment) {
        this.increment = increment;
    }

    public Long getCreateCount() {
        return this.createCount;
    }

    public Long getAuditCount() {
        return this.auditCount;
    }

    public Long getPassCount() {
        return this.passCount;
    }

    public Long getRejectCount() {
        return this.rejectCount;
    }

    public Long getVideoCount() {
        return this.videoCount;
    }

    public Long getImageCount() {
        return this.imageCount;
    }

    public Long getAudioCount() {
        return this.audioCount;
    }

    public Long getTextCount() {
        return this.textCount;
    }

    public Long getOtherCount() {
        return this.otherCount;
    }

    public Long getTotal() {
        return this.total;
    }

    public Long getIncrement() {
        return this.increment;
    }
}
