/*
 * MyBatis data access for the file rows of product texts, with a batch read over many text ids.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.spider.base.BaseDao;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 文本文件表 crms_product_text_info。
 */
@Repository
public class ProductTextInfoDao extends BaseDao<ProductTextInfo> {

    /** 多个文本的全部文件行 */
    public List<ProductTextInfo> getLists(List<Long> textIds) {
        // A null or empty id list returns a new empty list without querying the database.
        if (textIds == null || textIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getLists"), textIds);
    }
}
