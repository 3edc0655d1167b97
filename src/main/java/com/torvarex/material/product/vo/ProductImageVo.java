/*
 * Holds one image-type material entry's descriptive, audit and workflow fields (title, material
 * directory ids, product type, tags, add and modify user and time, status, workflow ids, review
 * and edit flags, bitrates) as a plain bean with one getter and one setter per field. It extends
 * PageRequest, so the same instance also carries that base class's members and can be passed where
 * a PageRequest is expected. The setters do no checking, trimming or defaulting, so every field
 * stays null until it is set, including the Integer flags and status.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * Both addTime and modifyTime use the same Jackson pattern and a fixed GMT+8 zone, so a client
 * must send "yyyy-MM-dd HH:mm:ss" text for either one. Other text makes Jackson's parsing of that
 * field fail rather than being ignored.
 */
public class ProductImageVo extends PageRequest {
    private Long id;

    /**
     *标题
     */
    private String title;

    /**
     *素材目录
     */
    private String contentSourceId;

    /**
     *相关素材目录
     */
    private String relaSourceId;

    /**
     *产品类型id
     */
    private Integer sourceSystemId;

    /**
     *描述
     */
    private String description;

    /**
     *关键词
     */
    private String tag;

    /**
     *添加用户
     */
    private String addUser;

    /**
     *播出时长
     */
    private String programLength;

    /**
     *添加时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    /**
     *修改用户
     */
    private String modifyUser;

    /**
     *修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     *当前状态
     */
    private Integer status;

    /**
     *生产厂商id
     */
    private String productor;

    /**
     *工作流程ID
     */
    private String flowId;

    /**
     *目录id
     */
    private Long catalogId;

    /**
     *该素材所使用的工作流程模板ID
     */
    private Long workflowId;

    /**
     *审阅标记
     */
    private Integer examineFlag;

    /**
     *编辑标记
     */
    private Integer editFlag;

    /**
     *不同码率
     */
    private String bitrates;


    public void setId( Long id) {
        this.id = id;

    }

    public void setTitle( String title) {
        this.title = title;

    }

    /**
     * contentSourceId and relaSourceId are free Strings, while catalogId and workflowId are Longs,
     * so the two kinds of id cannot be assigned to each other without an explicit conversion.
     */
    public void setContentSourceId( String contentSourceId) {
        this.contentSourceId = contentSourceId;

    }

    public void setRelaSourceId( String relaSourceId) {
        this.relaSourceId = relaSourceId;

    }

    public void setSourceSystemId( Integer sourceSystemId) {
        this.sourceSystemId = sourceSystemId;

    }

    public void setDescription( String description) {
        this.description = description;

    }

    public void setTag( String tag) {
        this.tag = tag;

    }

    public void setAddUser( String addUser) {
        this.addUser = addUser;

    }

    public void setProgramLength( String programLength) {
        this.programLength = programLength;

    }

    public void setAddTime( Date addTime) {
        this.addTime = addTime;

    }

    public void setModifyUser( String modifyUser) {
        this.modifyUser = modifyUser;

    }

    /**
     * Stores the given Date reference itself, so the caller and this bean share it; mutating it
     * afterwards also changes modifyTime.
     */
    public void setModifyTime( Date modifyTime) {
        this.modifyTime = modifyTime;

    }

    public void setStatus( Integer status) {
        this.status = status;

    }

    public void setProductor( String productor) {
        this.productor = productor;

    }

    public void setFlowId( String flowId) {
        this.flowId = flowId;

    }

    public void setCatalogId( Long catalogId) {
        this.catalogId = catalogId;

    }

    /**
     * workflowId (Long) and flowId (String) are separate fields with separate accessors, and
     * setting one leaves the other unchanged.
     */
    public void setWorkflowId( Long workflowId) {
        this.workflowId = workflowId;

    }

    public void setExamineFlag( Integer examineFlag) {
        this.examineFlag = examineFlag;

    }

    public void setEditFlag( Integer editFlag) {
        this.editFlag = editFlag;

    }

    /**
     * bitrates is held as one String, and any structure inside it is not parsed or checked here.
     */
    public void setBitrates( String bitrates) {
        this.bitrates = bitrates;

    }

    public Long getId() {

        return this.id;
    }

    public String getTitle() {

        return this.title;
    }

    public String getContentSourceId() {

        return this.contentSourceId;
    }

    public String getRelaSourceId() {

        return this.relaSourceId;
    }

    public Integer getSourceSystemId() {

        return this.sourceSystemId;
    }

    public String getDescription() {

        return this.description;
    }

    public String getTag() {

        return this.tag;
    }

    public String getAddUser() {

        return this.addUser;
    }

    public String getProgramLength() {

        return this.programLength;
    }

    public Date getAddTime() {

        return this.addTime;
    }

    public String getModifyUser() {

        return this.modifyUser;
    }

    public Date getModifyTime() {

        return this.modifyTime;
    }

    public Integer getStatus() {

        return this.status;
    }

    public String getProductor() {

        return this.productor;
    }

    public String getFlowId() {

        return this.flowId;
    }

    public Long getCatalogId() {

        return this.catalogId;
    }

    public Long getWorkflowId() {

        return this.workflowId;
    }

    public Integer getExamineFlag() {

        return this.examineFlag;
    }

    public Integer getEditFlag() {

        return this.editFlag;
    }

    public String getBitrates() {

        return this.bitrates;
    }
}
