/*
 * Names one resource by its contentSourceId, the update to apply through type, and the new value
 * through data, all as strings.
 */
package com.torvarex.material.product.vo;

import java.io.Serializable;

/**
 * 资源单项更新：type 为 ResourceUpdateEnum 的名称，data 为新值。
 */
public class ResourceUpdateRequestVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 资源 contentSourceId */
    private String id;

    private String type;

    /**
     * data is text for every kind of update, so non-text values arrive in string form.
     */
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
