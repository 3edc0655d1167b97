package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 资源引用记录分页查询条件。
 * Callers set nothing but the paging and ordering fields inherited from PageRequest.
 */
public class ResourceReferenceRecordVo extends PageRequest {
}
