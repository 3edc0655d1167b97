/*
 * A hand-written serializable bean for one discovery-library entry. It repeats the source
 * material's title, sharer, type, size, suffix and preview next to the two keys that point back to
 * the material, and orderId links the entry to its order. The @Length bounds apply only when Bean
 * Validation checks the object, and they let null pass.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;
import org.hibernate.validator.constraints.Length;

/**
 * 发现库（公共库）中的资源（crms_public_resource）。resourceId 是素材的 contentSourceId，mainId 是素材主表 id；
 * createdAt 是秒级时间戳。
 */
public class PublicResource implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;//主键
    /**
     * Holds the material's string id, while mainId holds its numeric id; either one identifies the
     * same material.
     */
    @Length(max = 100)
    private String resourceId;//素材contentSourceId
    private Long mainId;//素材主表id
    @Length(max = 255)
    private String title;//标题
    @Length(max = 100)
    private String username;//分享人账号
    @Length(max = 100)
    private String realname;//分享人姓名
    private Integer type;//资源类型
    /**
     * Counts seconds, not milliseconds. A java.util.Date for the same instant is new
     * Date(createdAt * 1000L).
     */
    private Long createdAt;//分享时间（秒）
    @Length(max = 50)
    private String suffix;//文件后缀
    private Long filesize;//文件大小
    @Length(max = 100)
    private String tenantId;//租户id
    /**
     * Allows up to 1000 characters, the widest bound in this class.
     */
    @Length(max = 1000)
    private String keyFrame;//预览图地址
    private Integer orderId;//订单id
    private Integer status;//状态
    private Integer aiStatus;//智能审核状态
    private Integer publicId;//发现库id
    @Length(max = 500)
    private String reason;//原因

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * The 100-character bound is checked only by validation; this setter does not check it.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Long getMainId() {
        return mainId;
    }

    public void setMainId(Long mainId) {
        this.mainId = mainId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    /**
     * Expects seconds. Passing System.currentTimeMillis() directly would store a value 1000 times
     * too large.
     */
    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Long getFilesize() {
        return filesize;
    }

    public void setFilesize(Long filesize) {
        this.filesize = filesize;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getKeyFrame() {
        return keyFrame;
    }

    public void setKeyFrame(String keyFrame) {
        this.keyFrame = keyFrame;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(Integer aiStatus) {
        this.aiStatus = aiStatus;
    }

    public Integer getPublicId() {
        return publicId;
    }

    public void setPublicId(Integer publicId) {
        this.publicId = publicId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
