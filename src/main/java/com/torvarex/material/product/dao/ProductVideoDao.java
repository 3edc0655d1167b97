/*
 * MyBatis data access for product video rows, adding a lookup of the single video row of one
 * content source.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 视频表 crms_product_video；getById 与按 contentSourceId 查询时带出 productVideoRateList。
 */
@Repository
public class ProductVideoDao extends BaseDao<ProductVideo> {

    /**
     * Null when no row matches; MyBatis selectOne throws if several rows match.
     */
    public ProductVideo getProductVideoBySourceId(String contentSourceId) {
        return sqlSessionTemplate.selectOne(statement("getProductVideoBySourceId"), contentSourceId);
    }
}
