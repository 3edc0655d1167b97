/*
 * Holds one log entry about a content item: the action taken, its optional detail text, who did it
 * and when, plus a nickname. The constraint annotations only take effect when a Bean Validation
 * validator is run on an instance, and addTime is written to JSON with a fixed pattern.
 */
package com.torvarex.material.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class ProductLog implements Serializable {

    private Long id;
    @NotBlank
    @Length(max=100)
    private String contentsourceid;
    @NotBlank
    @Length(max=200)
    private String action;
    @Length(max=10000)
    private String ationdetail;
    @NotBlank
    @Length(max=200)
    private String addUser;
    @NotNull
    // 转json时按指定格式转换
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    private Date addTime;
    @Length(max=500)
    private String nickname;
    public void setId(Long id){
    this.id=id;
    }

    public void setContentsourceid(String contentsourceid){
    this.contentsourceid=contentsourceid;
    }

    public void setAction(String action){
    this.action=action;
    }

    /**
     * This accessor pair names the bean property ationdetail, so getter-based mappers and
     * serializers see that name rather than the field's name.
     */
    public void setAtiondetail(String ationdetail){
    this.ationdetail=ationdetail;
    }

    public void setAddUser(String addUser){
    this.addUser=addUser;
    }

    public void setAddTime(Date addTime){
    this.addTime=addTime;
    }
    public void setNickname(String nickname){
    this.nickname=nickname;
    }

    public Long getId(){
    return id;
    }

    public String getContentsourceid(){
    return contentsourceid;
    }

    public String getAction(){
    return action;
    }

    public String getAtiondetail(){
    return ationdetail;
    }

    public String getAddUser(){
    return addUser;
    }

    public Date getAddTime(){
    return addTime;
    }
    public String getNickname(){
    return nickname;
    }
}
