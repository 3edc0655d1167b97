/*
 * Query for one page of CMC users; GetConfigFromCmc copies each field into its request body.
 */
package com.torvarex.material.config.vo;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * CMC分页用户列表查询：租户组、页码、每页条数，where为 字段 -&gt; 取值列表（如user_token）
 */
@Data
public class UserListWebVo {

    private String groupId;

    private String page;

    private String pageSize;

    private JSONObject where;
}
