package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ErmsProductUserOp;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 用户操作记录表 erms_product_user_op。
 */
@Repository
public class ErmsProductUserOpDao extends BaseDao<ErmsProductUserOp> {
}
