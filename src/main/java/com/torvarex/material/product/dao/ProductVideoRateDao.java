/*
 * MyBatis data access for video rate rows: a batch read over many video ids, and a single read of
 * one video's top rate.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.spider.base.BaseDao;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 视频码率（衍生文件）表 crms_product_video_rate。
 */
@Repository
public class ProductVideoRateDao extends BaseDao<ProductVideoRate> {

    /** 多个视频的全部码率行 */
    public List<ProductVideoRate> getLists(List<Long> videoIds) {
        // Null or empty ids return a new empty list, and no query runs.
        if (videoIds == null || videoIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getLists"), videoIds);
    }

    /** source_type 最大的一行（最高码率），没有码率时为 null */
    public ProductVideoRate getMaxRate(Long videoId) {
        // The videoId goes to the mapped query as given, with no null check here.
        return sqlSessionTemplate.selectOne(statement("getMaxRate"), videoId);
    }
}
