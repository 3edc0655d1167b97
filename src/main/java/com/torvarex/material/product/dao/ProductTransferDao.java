package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductTransfer;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 资源转移表 crms_product_transfer。
 */
@Repository
public class ProductTransferDao extends BaseDao<ProductTransfer> {
}
