/*
 * Carries one image record's attributes (file location, suffix, size, dimensions, uploader,
 * ordering and source type) as a mutable bean, each field read and written only through its paired
 * getter and setter. Because it extends PageRequest, an instance also carries whatever that base
 * class holds, so the same object can be passed wherever a PageRequest is expected. No setter
 * validates or converts its input. Every field is a wrapper or reference type, so null means the
 * value was never supplied.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * Field order here has no effect on behaviour. Jackson and other bean tools find properties
 * through the get/set method names below, so renaming a method renames the property that clients
 * see.
 */
public class ProductImageInfoVo extends PageRequest {
    private Long id;

    /**
     *图片ID
     */
    private Long imageId;

    /**
     *文件存放路径
     */
    private String filePath;

    /**
     *文件后缀
     */
    private String suffix;

    /**
     *文件大小
     */
    private String fileSize;

    /**
     *文件类型id
     */
    private String fileTypeId;

    /**
     *备注
     */
    private String detail;

    /**
     *高度
     */
    private Double height;

    /**
     *宽度
     */
    private Double width;

    /**
     *添加用户
     */
    private String addUser;

    /**
     *添加时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    /**
     *生产厂商id
     */
    private String productor;

    /**
     *排序标记
     */
    private Long orderflag;

    /**
     *临时的还是正式的
     */
    private Integer sourceType;


    public void setId( Long id) {
        this.id = id;

    }

    public void setImageId( Long imageId) {
        this.imageId = imageId;

    }

    public void setFilePath( String filePath) {
        this.filePath = filePath;

    }

    public void setSuffix( String suffix) {
        this.suffix = suffix;

    }

    public void setFileSize( String fileSize) {
        this.fileSize = fileSize;

    }

    public void setFileTypeId( String fileTypeId) {
        this.fileTypeId = fileTypeId;

    }

    public void setDetail( String detail) {
        this.detail = detail;

    }

    public void setHeight( Double height) {
        this.height = height;

    }

    public void setWidth( Double width) {
        this.width = width;

    }

    public void setAddUser( String addUser) {
        this.addUser = addUser;

    }

    /**
     * The Date is stored as given, not copied, so a caller that later changes the same Date object
     * also changes this record's addTime. On JSON output it is rendered in GMT+8, so an instant at
     * 00:00:00 UTC appears as 08:00:00.
     */
    public void setAddTime( Date addTime) {
        this.addTime = addTime;

    }

    public void setProductor( String productor) {
        this.productor = productor;

    }

    public void setOrderflag( Long orderflag) {
        this.orderflag = orderflag;

    }

    public void setSourceType( Integer sourceType) {
        this.sourceType = sourceType;

    }

    public Long getId() {

        return this.id;
    }

    public Long getImageId() {

        return this.imageId;
    }

    public String getFilePath() {

        return this.filePath;
    }

    public String getSuffix() {

        return this.suffix;
    }

    public String getFileSize() {

        return this.fileSize;
    }

    public String getFileTypeId() {

        return this.fileTypeId;
    }

    public String getDetail() {

        return this.detail;
    }

    public Double getHeight() {

        return this.height;
    }

    public Double getWidth() {

        return this.width;
    }

    public String getAddUser() {

        return this.addUser;
    }

    public Date getAddTime() {

        return this.addTime;
    }

    public String getProductor() {

        return this.productor;
    }

    public Long getOrderflag() {

        return this.orderflag;
    }

    public Integer getSourceType() {

        return this.sourceType;
    }
}
