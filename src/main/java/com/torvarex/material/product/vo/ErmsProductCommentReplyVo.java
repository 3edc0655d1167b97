package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;

/**
 * 资源评论回复分页查询条件。
 * Callers set nothing but the paging and ordering fields inherited from PageRequest.
 */
public class ErmsProductCommentReplyVo extends PageRequest {
}
