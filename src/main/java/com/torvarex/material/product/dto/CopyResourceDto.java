/*
 * Describes a resource by uuid, source type, two URL strings, mount, code and size, with an
 * optional nested MpcResourceDetailDto. Every accessor stores or returns its field unchanged.
 */
package com.torvarex.material.product.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field makes earlier serialized forms unreadable.
 */
public class CopyResourceDto implements Serializable {
    private String uuid;
    private Integer sourceType;
    private String ralaUrl;
    private String fullUrl;
    private String mount;
    private Integer code;
    private Long size;
    /**
     * Holds the given detail object by reference, so changes made to it after setDetail show
     * through getDetail.
     */
    private MpcResourceDetailDto detail;

    public CopyResourceDto() {
    }

    public String getUuid() {
        return this.uuid;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    public String getRalaUrl() {
        return this.ralaUrl;
    }

    public String getFullUrl() {
        return this.fullUrl;
    }

    public String getMount() {
        return this.mount;
    }

    public Integer getCode() {
        return this.code;
    }

    public Long getSize() {
        return this.size;
    }

    public MpcResourceDetailDto getDetail() {
        return this.detail;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setRalaUrl(String ralaUrl) {
        this.ralaUrl = ralaUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setDetail(MpcResourceDetailDto detail) {
        this.detail = detail;
    }
}
