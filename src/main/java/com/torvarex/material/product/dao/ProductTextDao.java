/*
 * MyBatis data access for product text rows, adding a lookup of the single text row of one content
 * source.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductText;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 文本表 crms_product_text；getById 与按 contentSourceId 查询时带出 productTextInfoList。
 */
@Repository
public class ProductTextDao extends BaseDao<ProductText> {

    /**
     * Null when no row matches; MyBatis selectOne throws if several rows match.
     */
    public ProductText getProductTextBySourceId(String contentSourceId) {
        return sqlSessionTemplate.selectOne(statement("getProductTextBySourceId"), contentSourceId);
    }
}
