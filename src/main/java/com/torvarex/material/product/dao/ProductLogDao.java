package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductLog;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 资源操作日志表 crms_product_log。
 */
@Repository
public class ProductLogDao extends BaseDao<ProductLog> {
}
