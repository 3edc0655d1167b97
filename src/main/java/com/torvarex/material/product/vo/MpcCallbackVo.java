/*
 * Holds a callback record tied to a resource id and a content source id, together with creation
 * and change audit fields. Because it extends PageRequest, it also inherits whatever members that
 * class declares.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class MpcCallbackVo extends PageRequest {

	/**
	 * pk.
	 */
    private Long id;
    private Long resourceId;
    private String contentSourceId;
    private Integer type;
    /**
     * Plain strings; nothing here parses or checks their content.
     */
    private String extendinfo;
    private String callback;
    /**
     * Both timestamps are written and read as yyyy-MM-dd HH:mm:ss in a fixed GMT+8 offset,
     * whatever the server zone; for example, an instant at 16:30 UTC appears as 00:30 of the next
     * day. Keep the pattern and zone the same on addtime and modifytime.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date addtime;
    private String adduser;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date modifytime;
    private String modifyuser;
    /**
     * This limit belongs to the class itself; nothing here ties it to the paging fields inherited
     * from PageRequest.
     */
    private Integer limit ;

    public void setId(Long id){
       this.id=id;
    }
    public void setResourceId(Long resourceId){
       this.resourceId=resourceId;
    }
    public void setContentSourceId(String contentSourceId){
       this.contentSourceId=contentSourceId;
    }
    public void setType(Integer type){
       this.type=type;
    }
    public void setExtendinfo(String extendinfo){
       this.extendinfo=extendinfo;
    }
    public void setCallback(String callback){
       this.callback=callback;
    }
    public void setAddtime(Date addtime){
       this.addtime=addtime;
    }
    public void setAdduser(String adduser){
       this.adduser=adduser;
    }
    public void setModifytime(Date modifytime){
       this.modifytime=modifytime;
    }
    public void setModifyuser(String modifyuser){
       this.modifyuser=modifyuser;
    }
    public void setLimit(Integer limit){this.limit=limit;}

    public Long getId(){
       return id;
    }
    public Long getResourceId(){
       return resourceId;
    }
    public String getContentSourceId(){
       return contentSourceId;
    }
    public Integer getType(){
       return type;
    }
    public String getExtendinfo(){
       return extendinfo;
    }
    public String getCallback(){
       return callback;
    }
    public Date getAddtime(){
       return addtime;
    }
    public String getAdduser(){
       return adduser;
    }
    public Date getModifytime(){
       return modifytime;
    }
    public String getModifyuser(){
       return modifyuser;
    }
    public Integer getLimit(){return limit;}

}
