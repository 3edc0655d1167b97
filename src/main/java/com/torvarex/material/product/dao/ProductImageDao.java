/*
 * Reads image rows keyed by their own content source id or by the resource they belong to
 * (rela_source_id), through the MyBatis statements behind statement(). The plain lookups also fill
 * each image's file list, while the "Fast" variant returns only the image rows.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductImage;
import com.torvarex.spider.base.BaseDao;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 图片表 crms_product_image（图片资源与视频/音频的关键帧、封面图）。
 * getById、按 contentSourceId 和按关联资源查询时带出 productImageInfoList；"Fast" 版本只查图片行。
 */
@Repository
public class ProductImageDao extends BaseDao<ProductImage> {

    /**
     * MyBatis selectOne returns null when no image matches and throws if the statement yields more
     * than one row, so a content source id is expected to map to at most one image.
     */
    public ProductImage getProductImageBySourceId(String contentSourceId) {
        return sqlSessionTemplate.selectOne(statement("getProductImageBySourceId"), contentSourceId);
    }

    /** 关联到该资源（rela_source_id）的图片，带文件列表 */
    public List<ProductImage> getProductImageByRelaid(String relaSourceId) {
        return sqlSessionTemplate.selectList(statement("getProductImageByRelaid"), relaSourceId);
    }

    /** 关联到该资源（rela_source_id）的图片，不带文件列表 */
    public List<ProductImage> getProductImageByRelaidFast(String relaSourceId) {
        return sqlSessionTemplate.selectList(statement("getProductImageByRelaidFast"), relaSourceId);
    }
}
