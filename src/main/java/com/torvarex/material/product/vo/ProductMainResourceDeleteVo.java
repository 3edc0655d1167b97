/*
 * Gathers the full set of a main media resource's columns together with a list of ids:
 * identifiers, type, duration, physical path, descriptive text, audit fields, workflow ids, three
 * spare props, status and flag values, extended and basic info strings, tenant id and line status.
 * It extends PageRequest and exposes each field through a plain getter and setter with no
 * validation. The ids list is its only collection field, and it is held separately from the
 * single-record fields.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;
import java.util.List;

/**
 * Every field is a wrapper or reference type, so an unset Integer such as status or pushFlag reads
 * as null, not 0. Code that unboxes these values must check for null first, or it throws
 * NullPointerException.
 */
public class ProductMainResourceDeleteVo extends PageRequest {
    /**
     * id and ids are independent: setting one leaves the other untouched. Nothing here requires
     * ids to include id, or to be non-empty, unique or free of null entries.
     */
    private Long id;

    /**
     *素材目录
     */
    private String contentSourceId;

    /**
     *媒资信息ID
     */
    private Long resourceId;

    /**
     *素材类型
     */
    private Integer type;

    /**
     *播出时长
     */
    private Integer total;

    /**
     *物理路径
     */
    private String stuff;

    /**
     *标题
     */
    private String title;

    /**
     *描述
     */
    private String description;

    /**
     *关键词
     */
    private String tag;

    /**
     *添加人ID
     */
    private String addUserId;

    /**
     *添加人
     */
    private String addUser;

    /**
     *添加时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    /**
     *修改人
     */
    private String modifyUser;

    /**
     *修改时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date modifyTime;

    /**
     *目录id
     */
    private Long catalogId;

    /**
     *工作流id
     */
    private String flowId;

    /**
     *工作流模板ID
     */
    private Long workflowId;

    /**
     *预留字段
     */
    private String prop1;

    /**
     *预留字段
     */
    private String prop2;

    /**
     *预留字段
     */
    private String prop3;

    /**
     *产品类型id
     */
    private Integer sourceSystemId;

    /**
     *当前状态
	 */
    private Integer status;

    /**
     *关键帧
     */
    private String keyFrame;

    /**
     *审阅标记
     */
    private Integer examineFlag;

    /**
     *推送标识
     */
    private Integer pushFlag;

    /**
     *编辑标记
     */
    private Integer editFlag;

    /**
     *扩展信息
     */
    private String extendinfo;

    /**
     *基本信息
     */
    private String smartdata;

    /**
     *租户ID
     */
    private String tenantid;

    /**
     *线路状态
     */
    private Integer lineStatus;

    /**
     *批量删除ids主键集合
     */
    private List<Long> ids;

    public void setId( Long id) {
        this.id = id;

    }

    public void setContentSourceId( String contentSourceId) {
        this.contentSourceId = contentSourceId;

    }

    public void setResourceId( Long resourceId) {
        this.resourceId = resourceId;

    }

    public void setType( Integer type) {
        this.type = type;

    }

    /**
     * total is an Integer, so it holds at most 2147483647, and the unit it counts in is not fixed
     * by this class.
     */
    public void setTotal( Integer total) {
        this.total = total;

    }

    /**
     * stuff is an opaque String that this bean neither normalizes nor checks as a path.
     */
    public void setStuff( String stuff) {
        this.stuff = stuff;

    }

    public void setTitle( String title) {
        this.title = title;

    }

    public void setDescription( String description) {
        this.description = description;

    }

    public void setTag( String tag) {
        this.tag = tag;

    }

    public void setAddUserId( String addUserId) {
        this.addUserId = addUserId;

    }

    public void setAddUser( String addUser) {
        this.addUser = addUser;

    }

    /**
     * addTime and modifyTime serialize through Jackson as yyyy-MM-dd HH:mm:ss in GMT+8 regardless
     * of the server's zone. For example, a stored instant of 16:00:00 UTC comes out as 00:00:00 of
     * the next day.
     */
    public void setAddTime( Date addTime) {
        this.addTime = addTime;

    }

    public void setModifyUser( String modifyUser) {
        this.modifyUser = modifyUser;

    }

    public void setModifyTime( Date modifyTime) {
        this.modifyTime = modifyTime;

    }

    public void setCatalogId( Long catalogId) {
        this.catalogId = catalogId;

    }

    public void setFlowId( String flowId) {
        this.flowId = flowId;

    }

    public void setWorkflowId( Long workflowId) {
        this.workflowId = workflowId;

    }

    /**
     * prop1, prop2 and prop3 are three independent untyped Strings with identical handling, and
     * the class attaches no meaning or format to any of them.
     */
    public void setProp1( String prop1) {
        this.prop1 = prop1;

    }

    public void setProp2( String prop2) {
        this.prop2 = prop2;

    }

    public void setProp3( String prop3) {
        this.prop3 = prop3;

    }

    public void setSourceSystemId( Integer sourceSystemId) {
        this.sourceSystemId = sourceSystemId;

    }

    public void setStatus( Integer status) {
        this.status = status;

    }

    public void setKeyFrame( String keyFrame) {
        this.keyFrame = keyFrame;

    }

    public void setExamineFlag( Integer examineFlag) {
        this.examineFlag = examineFlag;

    }

    public void setPushFlag( Integer pushFlag) {
        this.pushFlag = pushFlag;

    }

    public void setEditFlag( Integer editFlag) {
        this.editFlag = editFlag;

    }

    /**
     * extendinfo and smartdata are each stored as a single String, and any structured content
     * inside them is neither parsed nor validated here.
     */
    public void setExtendinfo( String extendinfo) {
        this.extendinfo = extendinfo;

    }

    public void setSmartdata( String smartdata) {
        this.smartdata = smartdata;

    }

    public void setTenantid( String tenantid) {
        this.tenantid = tenantid;

    }

    public void setLineStatus( Integer lineStatus) {
        this.lineStatus = lineStatus;

    }

    /**
     * Keeps the caller's List itself rather than a copy, so adding to or removing from that list
     * afterwards changes what getIds returns. A null argument is stored as null.
     */
    public void setIds( List<Long> ids) {
        this.ids = ids;

    }

    public Long getId() {

        return this.id;
    }

    public String getContentSourceId() {

        return this.contentSourceId;
    }

    public Long getResourceId() {

        return this.resourceId;
    }

    public Integer getType() {

        return this.type;
    }

    public Integer getTotal() {

        return this.total;
    }

    public String getStuff() {

        return this.stuff;
    }

    public String getTitle() {

        return this.title;
    }

    public String getDescription() {

        return this.description;
    }

    public String getTag() {

        return this.tag;
    }

    public String getAddUserId() {

        return this.addUserId;
    }

    public String getAddUser() {

        return this.addUser;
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

    public Long getCatalogId() {

        return this.catalogId;
    }

    public String getFlowId() {

        return this.flowId;
    }

    public Long getWorkflowId() {

        return this.workflowId;
    }

    public String getProp1() {

        return this.prop1;
    }

    public String getProp2() {

        return this.prop2;
    }

    public String getProp3() {

        return this.prop3;
    }

    public Integer getSourceSystemId() {

        return this.sourceSystemId;
    }

    public Integer getStatus() {

        return this.status;
    }

    public String getKeyFrame() {

        return this.keyFrame;
    }

    public Integer getExamineFlag() {

        return this.examineFlag;
    }

    public Integer getPushFlag() {

        return this.pushFlag;
    }

    public Integer getEditFlag() {

        return this.editFlag;
    }

    public String getExtendinfo() {

        return this.extendinfo;
    }

    public String getSmartdata() {

        return this.smartdata;
    }

    public String getTenantid() {

        return this.tenantid;
    }

    public Integer getLineStatus() {

        return this.lineStatus;
    }

    /**
     * Returns the same List instance held in the field, so callers can alter this bean's ids
     * through it. It returns null when setIds was never called or was given null.
     */
    public List<Long> getIds() {

        return this.ids;
    }
}
