package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 文稿文件分页查询条件。
 * Callers set nothing but the paging and ordering fields inherited from PageRequest.
 */
public class ProductTextInfoVo extends PageRequest {
}
