/*
 * Reads an audio row by contentSourceId, in addition to the inherited CRUD.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 音频表 crms_product_audio；getById 与按 contentSourceId 查询时带出 productAudioRateList。
 */
@Repository
public class ProductAudioDao extends BaseDao<ProductAudio> {

    public ProductAudio getProductAudioBySourceId(String contentSourceId) {
        // One audio is expected per content source, since selectOne throws on several and returns
        // null on none.
        return sqlSessionTemplate.selectOne(statement("getProductAudioBySourceId"), contentSourceId);
    }
}
