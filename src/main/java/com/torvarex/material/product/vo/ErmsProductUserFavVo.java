package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 用户收藏分页查询条件。
 * Callers set nothing but the paging and ordering fields inherited from PageRequest.
 */
public class ErmsProductUserFavVo extends PageRequest {
}
