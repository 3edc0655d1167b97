package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;

import lombok.Data;

/**
 * 用户加入的群组分页查询。tenantid is filled from the session user; userId selects the groups
 * the user is a member of.
 */
@Data
public class GetJoinWorkgroupsRequestVo extends PageRequest {

    private String userId;

    private String tenantid;
}
