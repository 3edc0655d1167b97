package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.PublicOrder;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 发现库订单表 crms_public_order（Integer 主键）。
 */
@Repository
public class PublicOrderDao extends BaseDao<PublicOrder> {
}
