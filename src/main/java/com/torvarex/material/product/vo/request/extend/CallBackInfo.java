/*
 * Mutable holder for the settings of an upload task callback: the task type and id, the callback
 * URL, the watermark choice, the target catalog, the source system, the import and login modes,
 * the smart-review flag and the file size. Each field has a plain getter and setter with no
 * checks. Any value, including null for the boxed fields, is stored and returned exactly as given.
 */
package com.torvarex.material.product.vo.request.extend;

public class CallBackInfo {

    //任务类型
    private  String type;	//import、edit、delete
    //任务Id
    private String taskId;
    //上传文件中涉及到的唯一值，上传完成后Url中的request带有该值
    //key 原文件关键字key
    //bucket
    //path
    //name
    //format
    private String callBackUrl;

    //视频封面，在上传的文件中需要进行加水印
    private boolean watermark;
    /**
     * Boxed, so it stays null until it is set, while the primitive watermark flag defaults to
     * false.
     */
    private Long watermarkId;

    private Long catalogId;
    //来源于何种服务的回调
    private  Integer sourceSystemId;

    //用户地址上传方式

    private Integer  importType;

    //登录方式  外网  内网

    private String loginType;

    //智能审核标志  1 0
    private String intellectCheck;

    /**
     * Boxed Long, so it stays null until setFileSize is called.
     */
    private Long fileSize;

    public void setType(String type) {
        this.type = type;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    public void setWatermarkId(Long watermarkId) {
        this.watermarkId = watermarkId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public void setSourceSystemId(Integer sourceSystemId) {
        this.sourceSystemId = sourceSystemId;
    }

    public void setImportType(Integer importType) {
        this.importType = importType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setIntellectCheck(String intellectCheck) {
        this.intellectCheck = intellectCheck;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    /**
     * The boolean getter uses the is prefix, so under the JavaBeans convention it exposes a
     * property named watermark.
     */
    public boolean isWatermark() {
        return watermark;
    }

    public Long getWatermarkId() {
        return watermarkId;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public Integer getSourceSystemId() {
        return sourceSystemId;
    }

    public Integer getImportType() {
        return importType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getIntellectCheck() {
        return intellectCheck;
    }

    public Long getFileSize() {
        return fileSize;
    }
}
