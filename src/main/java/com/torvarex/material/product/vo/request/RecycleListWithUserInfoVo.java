/*
 * Paged recycle-list request that also carries addUser and tenantid values beside the inherited
 * paging.
 */
package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;

import lombok.Data;

@Data
public class RecycleListWithUserInfoVo extends PageRequest {

    private String addUser;

    private String tenantid;
}
