/*
 * Carries one named value for an article, scoped by tenant and channel code, with Bean Validation
 * limits that apply only when a validator is run on the object. It has no table annotations.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class ChannelcontentSource implements Serializable {
    /**
     * id is the only field with no constraint, so it may be null.
     */
    private Long id;
    @NotBlank
    @Length(max = 50)
    private String tenantId;
    @NotNull
    private Long articleId;
    @NotBlank
    @Length(max = 50)
    private String columnName;
    @NotBlank
    @Length(max = 255)
    private String channelCode;
    /**
     * value is optional and may be null, but when present it is capped at 16777215 characters, far
     * above every other field's limit.
     */
    @Length(max = 16777215)
    private String value;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getValue() {
        return value;
    }
}
