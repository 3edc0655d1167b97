package com.torvarex.material.product.vo.request;

import com.torvarex.spider.base.PageRequest;

/**
 * 审核子任务分页查询。Declares no fields of its own: the paging comes from PageRequest.
 */
public class AuditTaskItemVo extends PageRequest {
}
