/*
 * Loads the file rows of several images in one query by passing the whole id list to a single
 * mapped statement. It returns an empty list when given no ids.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductImageInfo;
import com.torvarex.spider.base.BaseDao;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 图片文件表 crms_product_image_info。
 */
@Repository
public class ProductImageInfoDao extends BaseDao<ProductImageInfo> {

    /** 多个图片的全部文件行 */
    public List<ProductImageInfo> getLists(List<Long> imageIds) {
        // A null or empty id list returns a new, modifiable empty list without running the query,
        // so the statement never receives an empty collection.
        if (imageIds == null || imageIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getLists"), imageIds);
    }

    /**
     * This is only an alias that accepts the ArrayList type, with the same empty-list behaviour.
     */
    public List<ProductImageInfo> getByImageIds(ArrayList<Long> imageIds) {
        return getLists(imageIds);
    }
}
