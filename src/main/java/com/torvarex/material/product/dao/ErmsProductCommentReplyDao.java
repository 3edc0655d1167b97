package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ErmsProductCommentReply;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 资源评论回复表 erms_product_comment_reply。
 */
@Repository
public class ErmsProductCommentReplyDao extends BaseDao<ErmsProductCommentReply> {
}
