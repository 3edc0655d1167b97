/*
 * Holds one CMC user as CMCService builds it from the user page list: identity, type, tenant
 * group, first organisation entry and roles.
 */
package com.torvarex.material.cmc.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * CMC用户，缓存在Redis hash CMC_USER_LIST_&lt;租户id&gt;中（field为userToken）
 */
@Data
public class UserCmcDto implements Serializable {

    private String userToken;

    private String loginName;

    private String userNick;

    private String userPic;

    /** 1 系统管理员，2 普通用户 */
    private String userType;

    /** CMC租户组id */
    private String groupId;

    /** 所属组织机构（group_info第一项） */
    private String userGroupId;

    private String groupTitle;

    private List<RoleCmcDto> roleList;
}
