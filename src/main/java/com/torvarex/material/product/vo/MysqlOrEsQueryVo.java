/*
 * Collects optional filters for a paged query: type, title, catalog, source system, time and
 * duration ranges, rate, edit, audit and push states, a self flag, an image URL and role ids. Any
 * field may stay null, and the class only stores what is set, leaving interpretation to its
 * consumer.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

import java.util.List;

public class MysqlOrEsQueryVo extends PageRequest{

    private Integer type;
    private String title;
    private Long catalogId;
    private Integer sourceSystemId;
    /**
     * The time bounds are raw strings with no JsonFormat or parsing here, so their format is
     * whatever the caller sends and the consumer expects.
     */
    private String minTime;
    private String maxTime;
    /**
     * Only an upper bound exists for the rate, with no matching minimum.
     */
    private Integer maxRate;
    private Integer editStatus;
    private String selfFlag;
    private String esImageUrl;
    /**
     * The duration bounds form a min and max pair, but no setter checks that minDuration is not
     * above maxDuration, so a reversed pair is stored as given.
     */
    private Long minDuration;
    private Long maxDuration;
    private Integer pushFlag;
    private Integer auditStatus;
    /**
     * Role ids are strings here, while the other ids in this class are numeric.
     */
    private List<String> roleIds;

    public void setType(Integer type){
       this.type=type;
    }
    public void setTitle(String title){
       this.title=title;
    }
    public void setCatalogId(Long catalogId){
       this.catalogId=catalogId;
    }
    public void setSourceSystemId(Integer sourceSystemId){
       this.sourceSystemId=sourceSystemId;
    }
    public void setMinTime(String minTime){
       this.minTime=minTime;
    }
    public void setMaxTime(String maxTime){
       this.maxTime=maxTime;
    }
    public void setMaxRate(Integer maxRate){
       this.maxRate=maxRate;
    }
    public void setEditStatus(Integer editStatus){
       this.editStatus=editStatus;
    }
    public void setSelfFlag(String selfFlag){
       this.selfFlag=selfFlag;
    }
    public void setEsImageUrl(String esImageUrl){
       this.esImageUrl=esImageUrl;
    }
    public void setMinDuration(Long minDuration){
       this.minDuration=minDuration;
    }
    public void setMaxDuration(Long maxDuration){
       this.maxDuration=maxDuration;
    }
    public void setPushFlag(Integer pushFlag){
       this.pushFlag=pushFlag;
    }
    public void setAuditStatus(Integer auditStatus){
       this.auditStatus=auditStatus;
    }
    public void setRoleIds(List<String> roleIds){
       this.roleIds=roleIds;
    }


    public Integer getType(){
       return type;
    }
    public String getTitle(){
       return title;
    }
    public Long getCatalogId(){
       return catalogId;
    }
    public Integer getSourceSystemId(){
       return sourceSystemId;
    }
    public String getMinTime(){
       return minTime;
    }
    public String getMaxTime(){
       return maxTime;
    }
    public Integer getMaxRate(){
       return maxRate;
    }
    public Integer getEditStatus(){
       return editStatus;
    }
    public String getSelfFlag(){
       return selfFlag;
    }
    public String getEsImageUrl(){
       return esImageUrl;
    }
    public Long getMinDuration(){
       return minDuration;
    }
    public Long getMaxDuration(){
       return maxDuration;
    }
    public Integer getPushFlag(){
       return pushFlag;
    }
    public Integer getAuditStatus(){
       return auditStatus;
    }
    public List<String> getRoleIds(){
       return roleIds;
    }

}
