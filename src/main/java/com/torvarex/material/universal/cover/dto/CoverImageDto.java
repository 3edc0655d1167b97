/*
 * Flat serializable record of one cover image. It combines fields of the image row (ids, owner,
 * cover type, origin, title, order) with fields of its file row (file id, size, type, dimensions,
 * storage and access path). Property names use underscores, and the matching accessors carry them
 * too, as in getRela_source_id. Anything that binds by property name depends on these exact
 * spellings.
 */
package com.torvarex.material.universal.cover.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源的一张封面图：图片记录（ProductImage）与其原图文件（ProductImageInfo）合并后的展示数据，属性名与前端约定一致（下划线）。
 */
public class CoverImageDto implements Serializable {

    /**
     * 所属资源的contentSourceId
     */
    private String rela_source_id;

    /**
     * 图片ID
     */
    private Long image_id;

    /**
     * 图片自身的contentSourceId
     */
    private String content_source_id;

    /**
     * 封面类型（CoverConstants.CATALOGID_COVER_TYPE_*）
     */
    private Long catalog_id;

    /**
     * 封面来源（CoverConstants.SOURCESYSTEMID_COVER_ORIGIN_*）
     */
    private Integer source_system_id;

    /**
     * 标题
     */
    private String tittle;

    /**
     * 图片文件ID
     */
    private Long info_id;

    /**
     * 文件详情
     */
    private String detail;

    /**
     * Held as Double, the same type CoverBase64UploadVo uses for width and height, so values copy
     * across without conversion.
     */
    private Double height;

    private Double width;

    /**
     * Boxed Long, so it reads null until it is set.
     */
    private Long orderflag;

    private String suffix;

    /**
     * The setter stores the caller's Date instance itself, so later changes to that object show
     * here.
     */
    private Date add_time;

    private String add_user;

    /**
     * Held as a String, not a number, so size comparisons or sums need parsing first.
     */
    private String file_size;

    /**
     * Also a String, unlike the numeric ids in this class.
     */
    private String file_type_id;

    /**
     * 文件类型（0原图）
     */
    private Integer source_type;

    /**
     * 存储ID
     */
    private Integer storageid;

    /**
     * 访问地址
     */
    private String file_path;

    public String getRela_source_id() {
        return rela_source_id;
    }

    public void setRela_source_id(String rela_source_id) {
        this.rela_source_id = rela_source_id;
    }

    public Long getImage_id() {
        return image_id;
    }

    public void setImage_id(Long image_id) {
        this.image_id = image_id;
    }

    public String getContent_source_id() {
        return content_source_id;
    }

    public void setContent_source_id(String content_source_id) {
        this.content_source_id = content_source_id;
    }

    public Long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(Long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public Integer getSource_system_id() {
        return source_system_id;
    }

    public void setSource_system_id(Integer source_system_id) {
        this.source_system_id = source_system_id;
    }

    /**
     * The accessor keeps the field's spelling, so the bean property is tittle, not title.
     */
    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public Long getInfo_id() {
        return info_id;
    }

    public void setInfo_id(Long info_id) {
        this.info_id = info_id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Long getOrderflag() {
        return orderflag;
    }

    public void setOrderflag(Long orderflag) {
        this.orderflag = orderflag;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Date getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Date add_time) {
        this.add_time = add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_type_id() {
        return file_type_id;
    }

    public void setFile_type_id(String file_type_id) {
        this.file_type_id = file_type_id;
    }

    public Integer getSource_type() {
        return source_type;
    }

    public void setSource_type(Integer source_type) {
        this.source_type = source_type;
    }

    /**
     * Boxed Integer, so it stays null until it is set.
     */
    public Integer getStorageid() {
        return storageid;
    }

    public void setStorageid(Integer storageid) {
        this.storageid = storageid;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

}
