package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 共享日志查询条件；服务层固定按 l.add_time 倒序。
 * Callers set nothing but the paging and ordering fields inherited from PageRequest.
 */
public class CrmsProductShareLogVo extends PageRequest {
}
