/*
 * Plain mutable carrier for seven Long totals, filled field by field through its setters and read
 * back through JavaBean getters, with no validation or computation, so every value stays null
 * until its setter is called.
 */
package com.torvarex.material.universal.log.dto;

public class SourceCountDto {

    /**
     * The totals are boxed Longs, so an unset one is null rather than 0, and unboxing it in
     * arithmetic throws NullPointerException.
     */
    private Long sumUp;
    private Long sumDn;
    private Long sumGb;
    private Long sumRadio;
    private Long sumTV;
    private Long sumTime;
    private Long cityIndex;



    public Long getSumUp() {
        return sumUp;
    }

    public Long getSumDn() {
        return sumDn;
    }

    public Long getSumGb() {
        return sumGb;
    }

    public Long getSumRadio() {
        return sumRadio;
    }

    public Long getSumTV() {
        return sumTV;
    }

    public Long getSumTime() {
        return sumTime;
    }

    public Long getCityIndex() {
        return cityIndex;
    }

    public void setSumUp(Long sumUp) {
        this.sumUp = sumUp;
    }

    public void setSumDn(Long sumDn) {
        this.sumDn = sumDn;
    }

    public void setSumGb(Long sumGb) {
        this.sumGb = sumGb;
    }

    public void setSumRadio(Long sumRadio) {
        this.sumRadio = sumRadio;
    }

    public void setSumTV(Long sumTV) {
        this.sumTV = sumTV;
    }

    public void setSumTime(Long sumTime) {
        this.sumTime = sumTime;
    }

    public void setCityIndex(Long cityIndex) {
        this.cityIndex = cityIndex;
    }
}
