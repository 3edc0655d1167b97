/*
 * Holds one CMC user's details as parsed from JSON and cached in Redis; Lombok generates the
 * accessors that fastjson uses.
 */
package com.torvarex.material.config.dto;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * CMC用户详情（CMC返回的user_token、role_info等下划线字段按名映射）
 */
@Data
public class UserDto {

    private String userToken;

    private String userNick;

    private String userPic;

    /** CMC租户组id */
    private String groupId;

    /** 1 系统超管 */
    private int userType;

    /** 角色列表，每项含role_id、role_name、role_tag */
    private JSONArray roleInfo;

    /** 扩展信息，如storage_capacity */
    private JSONObject userExtension;
}
