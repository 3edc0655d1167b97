/*
 * Carries a user record as flat fields whose snake_case names carry over into the getters and
 * setters, so bean-based mapping sees properties such as login_name rather than camelCase ones.
 * Each accessor only reads or writes its field, with no checks, so any value, including null, is
 * accepted.
 */
package com.torvarex.material.product.dto;

public class CMCUser {
    /**
     * Primitive long, so an unset id reads as 0 rather than null and cannot be told apart from an
     * id that really is 0.
     */
    private long id;

    /**
     * Every remaining field is a String and is null until set, including those whose names suggest
     * times, flags or numeric ids. add_time, update_time and login_time are stored as text with no
     * format check, so ordering or comparing them needs parsing by the caller.
     */
    private String login_name;

    private String user_token;

    private String user_nick;

    private String user_email;

    private String user_birthday;

    private String user_sex;

    private String user_pic;

    private String user_type;

    /**
     * pwd_key, login_pwd and md5_pwd are separate plain strings. Nothing in the class links them
     * or computes one from another, so each must be set on its own.
     */
    private String pwd_key;

    private String login_pwd;

    private String group_id;

    private String group_code;

    private String remarks;

    /**
     * is_open, open_type, syn_status and user_type hold codes as text, and the class defines no
     * allowed values for them.
     */
    private String is_open;

    private String open_type;

    private String add_time;

    private String update_time;

    private String login_time;

    private String md5_pwd;

    private String source;

    private String user_chat_id;

    private String syn_status;

    private String wechat_id;


    /**
     * Takes a primitive long, so passing a null Long through auto-unboxing throws
     * NullPointerException before this method runs.
     */
    public void setId(long id){
        this.id=id;
    }

    public void setLogin_name(String login_name){
        this.login_name=login_name;}


    public void setUser_token(String user_token){this.user_token=user_token;}


    public void setUser_nick(String user_nick){this.user_nick=user_nick;}


    public void setUser_email(String user_email){this.user_email=user_email;}

    public void setUser_birthday(String user_birthday){this.user_birthday=user_birthday;}

    public void setUser_sex(String user_sex){this.user_sex=user_sex;}

    public void setUser_pic(String user_pic){this.user_pic=user_pic;}

    public void setUser_type(String user_type){this.user_type=user_type;}

    public void setPwd_key(String pwd_key){this.pwd_key=pwd_key;}

    public void setLogin_pwd(String login_pwd){this.login_pwd=login_pwd;}

    public void setGroup_id(String group_id){this.group_id=group_id;}

    public void setGroup_code(String group_code){this.group_code=group_code;}

    public void setRemarks(String remarks){this.remarks=remarks;}

    public void setIs_open(String is_open){ this.is_open=is_open;}

    public void setOpen_type(String open_type){this.open_type=open_type;}

    public void setAdd_time(String add_time){this.add_time=add_time;}

    public void setUpdate_time(String update_time){this.update_time=update_time;}

    public void setLogin_time(String login_time){this.login_time=login_time;}

    public void setMd5_pwd(String md5_pwd){this.md5_pwd=md5_pwd;}

    public void setSource(String source){this.source=source;}

    public void setUser_chat_id(String user_chat_id){this.user_chat_id=user_chat_id;}

    public void setSyn_status(String syn_status){this.syn_status=syn_status;}

    public void setWechat_id(String wechat_id){this.wechat_id=wechat_id;}

    public long getId(){
        return this.id;
    }

    public String getLogin_name(){
        return this.login_name;}


    public String getUser_token(){return this.user_token;}


    public String getUser_nick(){return this.user_nick;}


    public String getUser_email(){return this.user_email;}

    public String getUser_birthday(){return this.user_birthday;}

    public String getUser_sex(){return this.user_sex;}

    public String getUser_pic(){return this.user_pic;}

    public String getUser_type(){return this.user_type;}

    public String getPwd_key(){return this.pwd_key;}

    public String getLogin_pwd(){return this.login_pwd;}

    public String getGroup_id(){return this.group_id;}

    public String getGroup_code(){return this.group_code;}

    public String getRemarks(){return this.remarks;}

    public String getIs_open(){ return this.is_open;}

    public String getOpen_type(){return this.open_type;}

    public String getAdd_time(){return this.add_time;}

    public String getUpdate_time(){return this.update_time;}

    public String getLogin_time(){return this.login_time;}

    public String getMd5_pwd(){return this.md5_pwd;}

    public String getSource(){return this.source;}

    public String getUser_chat_id(){return this.user_chat_id;}

    public String getSyn_status(){return this.syn_status;}

    public String getWechat_id(){return this.wechat_id;}
}
