/*
 * Holds one audio rate record keyed by audioId: file path, suffix, size, order, bit rate, style,
 * detail, source type and play URL, with the adding user and time. Because it extends PageRequest,
 * it also inherits that class's members.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class ProductAudioRateVo extends PageRequest{

	/**
	 * pk
	 */
    private Long id;
    /**
     * audioId is held as a Long, matching the Long id type of ProductAudioVo.
     */
    private Long audioId;
    private String filePath;
    private String suffix;
    /**
     * fileSize and bitrate are strings, so comparing or sorting them numerically requires parsing
     * first.
     */
    private String fileSize;
    private Long orderflag;
    private String addUser;
    /**
     * addTime is written and read as yyyy-MM-dd HH:mm:ss in fixed GMT+8, matching the other value
     * objects that use this format.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date addTime;
    private String fileTypeId;
    private String bitrate;
    private Integer styleType;
    private String detail;
    /**
     * sourceType is an Integer here but a String in PlayerStaticVo, so values must be converted
     * when copying between them.
     */
    private Integer sourceType;
    /**
     * playUrl is stored as its own string, separate from filePath; nothing here builds one from
     * the other.
     */
    private String playUrl;

    public void setId(Long id){
       this.id=id;
    }
    public void setAudioId(Long audioId){
       this.audioId=audioId;
    }
    public void setFilePath(String filePath){
       this.filePath=filePath;
    }
    public void setSuffix(String suffix){
       this.suffix=suffix;
    }
    public void setFileSize(String fileSize){
       this.fileSize=fileSize;
    }
    public void setOrderflag(Long orderflag){
       this.orderflag=orderflag;
    }
    public void setAddUser(String addUser){
       this.addUser=addUser;
    }
    public void setAddTime(Date addTime){
       this.addTime=addTime;
    }
    public void setFileTypeId(String fileTypeId){
       this.fileTypeId=fileTypeId;
    }
    public void setBitrate(String bitrate){
       this.bitrate=bitrate;
    }
    public void setStyleType(Integer styleType){
       this.styleType=styleType;
    }
    public void setDetail(String detail){
       this.detail=detail;
    }

    public void setSourceType(Integer sourceType){
        this.sourceType=sourceType;
    }

    public void setPlayUrl(String playUrl){
        this.playUrl=playUrl;
    }

    public Long getId(){
       return id;
    }
    public Long getAudioId(){
       return audioId;
    }
    public String getFilePath(){
       return filePath;
    }
    public String getSuffix(){
       return suffix;
    }
    public String getFileSize(){
       return fileSize;
    }
    public Long getOrderflag(){
       return orderflag;
    }
    public String getAddUser(){
       return addUser;
    }
    public Date getAddTime(){
       return addTime;
    }
    public String getFileTypeId(){
       return fileTypeId;
    }
    public String getBitrate(){
       return bitrate;
    }
    public Integer getStyleType(){
       return styleType;
    }
    public String getDetail(){
       return detail;
    }
    public Integer getSourceType(){
        return sourceType;
    }
    public String getPlayUrl(){
        return playUrl;
    }

}
