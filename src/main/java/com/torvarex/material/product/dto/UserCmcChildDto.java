/*
 * Holds one user's account details together with the user's department: id, login name, token,
 * nickname, user type, and the department's id, name and code. Fields are set and read through
 * plain accessors with no validation.
 */
package com.torvarex.material.product.dto;

public class UserCmcChildDto {


    /**
     * 用户id
     */
    private Long id;

    /**
     * 用户名
     */
    private String login_name;

    /**
     * 用户token
     */
    private String user_token;

    /**
     * 用户昵称
     */
    private String user_nick;

    /**
     * 用户类型
     */
    private Integer user_type;

    /**
     * 部门id
     */
    private String group_id;
    /**
     * 部门名称
     */
    private String group_name;
    /**
     * 部门编码
     */
    private String group_code;

    public Long getId() {
        return id;
    }

    /**
     * The snake_case field names carry into the accessor names. Bean tools that derive property
     * names from getters therefore see login_name, user_token and the like, matching the fields.
     */
    public String getLogin_name() {
        return login_name;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getUser_nick() {
        return user_nick;
    }

    /**
     * Boxed, so a user type that was never set is returned as null rather than zero.
     */
    public Integer getUser_type() {
        return user_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_code() {
        return group_code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setUser_type(Integer user_type) {
        this.user_type = user_type;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_code(String group_code) {
        this.group_code = group_code;
    }
}
