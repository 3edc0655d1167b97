/*
 * Holds a text product as a plain serializable bean: scalar fields for source, titles, authorship,
 * workflow, flags and status, plus a list of ProductTextInfo children. It has no table
 * annotations, so mybatis-actable does not map it. Its constraints come only from the validator
 * annotations, which take effect when a caller validates the object, and Jackson formats the two
 * dates. Every field has a public getter and setter, and the no-argument constructor leaves every
 * field null.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class ProductText  implements Serializable {

    private Long id;

    @Length(max = 100)
    private String contentSourceId;

    private Integer sourceSystemId;

    @Length(max = 100)
    private String title;

    @Length(max = 100)
    private String subTitle;

    @Length(max = 200)
    private String description;

    @Length(max = 100)
    private String addUser;

    /**
     * Written as yyyy-MM-dd HH:mm:ss in GMT+8, so seconds are the finest unit in JSON, and 23:30
     * UTC appears as 07:30 on the next day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    @Length(max = 100)
    private String modifyUser;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    private Integer status;
    @Length(max = 200)
    private String tag;

    @Length(max = 100)
    private String productor;
    @Length(max = 100)
    private String flowId;

    private Long catalogId;

    private Long workflowId;


    @NotNull
    private Integer examineFlag;


    @NotNull
    private Integer editFlag;

    /**
     * The longest text field here, allowed up to 2000 characters under validation.
     */
    @Length(max = 2000)
    private String stuff;
    @Length(max = 255)
    private String keyframe;
    /**
     * Nothing in this class derives this count from the list below, so it holds only what a caller
     * sets.
     */
    private Long total;

    private Integer type;
    private List<ProductTextInfo> productTextInfoList;




    /**
     * Leaves every field null, including the list, so readers of getProductTextInfoList must
     * handle null before iterating.
     */
    public ProductText() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setSourceSystemId(Integer sourceSystemId) {
        this.sourceSystemId = sourceSystemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setProductor(String productor) {
        this.productor = productor;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }

    public void setExamineFlag(Integer examineFlag) {
        this.examineFlag = examineFlag;
    }

    public void setEditFlag(Integer editFlag) {
        this.editFlag = editFlag;
    }

    public void setStuff(String stuff) {
        this.stuff = stuff;
    }

    public void setKeyframe(String keyframe) {
        this.keyframe = keyframe;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through this object.
     */
    public void setProductTextInfoList(List<ProductTextInfo> productTextInfoList) {
        this.productTextInfoList = productTextInfoList;
    }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public Integer getSourceSystemId() {
        return sourceSystemId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getAddUser() {
        return addUser;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getProductor() {
        return productor;
    }

    public String getFlowId() {
        return flowId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public Long getWorkflowId() {
        return workflowId;
    }

    public Integer getExamineFlag() {
        return examineFlag;
    }

    public Integer getEditFlag() {
        return editFlag;
    }

    public String getStuff() {
        return stuff;
    }

    public String getKeyframe() {
        return keyframe;
    }

    public Long getTotal() {
        return total;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns the stored list itself, which may be null, so edits made by a caller change this
     * object's contents.
     */
    public List<ProductTextInfo> getProductTextInfoList() {
        return productTextInfoList;
    }
}
