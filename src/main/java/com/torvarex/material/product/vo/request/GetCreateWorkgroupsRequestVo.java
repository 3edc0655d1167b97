package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;

import lombok.Data;

/**
 * 我创建的群组分页查询。addUserId and tenantid are filled from the session user.
 */
@Data
public class GetCreateWorkgroupsRequestVo extends PageRequest {

    private String addUserId;

    private String tenantid;
}
