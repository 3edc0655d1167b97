/*
 * Flat holder of player-facing metadata for one item, filled through setters and read through
 * getters with no logic. Unlike several neighbouring value objects, it does not extend
 * PageRequest, so it carries no paging state.
 */
package com.torvarex.material.product.vo;

import com.alibaba.fastjson.JSONArray;

import java.util.Date;

public class PlayerStaticVo {

	/**
	 * 类目id
	 */
    private String catalogId;
    /**
	 * 关键帧地址
	 */
    private String keyFrames;
    /**
	 * 时长
	 */
    private Long duration;
    /**
	 * 标题
	 */
    private String title;
    /**
	 * 域名地址
	 */
    private String host;
    /**
	 * 内容来源系统
	 */
    private String sourceType;
    /**
	 * url地址
	 */
    private JSONArray urls;
    /**
	 * 格式
	 */
    private JSONArray formats;
    /**
	 * 状态
	 */
    private String status;
    /**
	 * 租户id
	 */
    private String tenantId;
    /**
	 * 源文件id
	 */
    private String contentSourceId;
    /**
	 * 添加时间
	 */
    private Date addTime;

    /**
     * catalogId is a String here, whereas ProductAudioVo and MysqlOrEsQueryVo hold it as a Long,
     * so values must be converted when moving between them.
     */
    public void setCatalogId(String catalogId){
       this.catalogId=catalogId;
    }
    public void setKeyFrames(String keyFrames){
       this.keyFrames=keyFrames;
    }
    public void setDuration(Long duration){
       this.duration=duration;
    }
    public void setTitle(String title){
       this.title=title;
    }
    public void setHost(String host){
       this.host=host;
    }
    public void setSourceType(String sourceType){
       this.sourceType=sourceType;
    }
    /**
     * urls and formats are untyped fastjson JSONArray values, so any element type is accepted and
     * callers must agree on the shape of each entry. The getters return the same array instance
     * that was set, so changes made through it show here.
     */
    public void setUrls(JSONArray urls){
       this.urls=urls;
    }
    public void setFormats(JSONArray formats){
       this.formats=formats;
    }
    public void setStatus(String status){
       this.status=status;
    }
    public void setTenantId(String tenantId){
       this.tenantId=tenantId;
    }
    public void setContentSourceId(String contentSourceId){
       this.contentSourceId=contentSourceId;
    }
    /**
     * addTime has no JsonFormat, unlike the dates in the other value objects, so its serialized
     * form follows the mapper's default.
     */
    public void setAddTime(Date addTime){
       this.addTime=addTime;
    }

    public String getCatalogId(){
       return catalogId;
    }
    public String getKeyFrames(){
       return keyFrames;
    }
    public Long getDuration(){
       return duration;
    }
    public String getTitle(){
       return title;
    }
    public String getHost(){
       return host;
    }
    public String getSourceType(){
       return sourceType;
    }
    public JSONArray getUrls(){
       return urls;
    }
    public JSONArray getFormats(){
       return formats;
    }
    public String getStatus(){
       return status;
    }
    public String getTenantId(){
       return tenantId;
    }
    public String getContentSourceId(){
       return contentSourceId;
    }
    public Date getAddTime(){
       return addTime;
    }

}
