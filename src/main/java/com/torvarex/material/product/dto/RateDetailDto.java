/*
 * Pairs an Integer source type with an MpcResourceDetailDto and a URL for one entry of
 * ProductMainResourceDetailDto's rate detail list; it only stores and returns the three values,
 * each null until set.
 */
package com.torvarex.material.product.dto;

public class RateDetailDto {
    private Integer sourceType;
    private MpcResourceDetailDto detail;
    private String url;

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setDetail(MpcResourceDetailDto detail) {
        this.detail = detail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public MpcResourceDetailDto getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }
}
