/*
 * Holds the editable catalog data of one resource. id picks the resource and title and description
 * are plain text, while value and selfJson carry JSON text that this class stores as a String
 * without parsing or checking it.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 资源编目信息修改参数。
 */
public class MainResourceExtendVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 资源主键 */
    private Long id;

    private String title;

    private String description;

    /** 编目值 JSON（按编目id） */
    private String value;

    /** 自定义信息 JSON */
    private String selfJson;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returned as the raw JSON string, so any parsing into catalog entries is left to the caller.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelfJson() {
        return selfJson;
    }

    public void setSelfJson(String selfJson) {
        this.selfJson = selfJson;
    }
}
