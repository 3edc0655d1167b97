package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ErmsProductComment;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 资源评论表 erms_product_comment。
 */
@Repository
public class ErmsProductCommentDao extends BaseDao<ErmsProductComment> {
}
