package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 资源补转码记录分页查询条件。
 * Callers set nothing but the paging and ordering fields inherited from PageRequest.
 */
public class ResourceOverrateVo extends PageRequest {
}
