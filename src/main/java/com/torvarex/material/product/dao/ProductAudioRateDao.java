/*
 * Loads the rate rows of several audios at once, and the top rate of one audio.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.ProductAudioRate;
import com.torvarex.spider.base.BaseDao;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Repository;

/**
 * 音频码率（衍生文件）表 crms_product_audio_rate。
 */
@Repository
public class ProductAudioRateDao extends BaseDao<ProductAudioRate> {

    /** 多个音频的全部码率行 */
    public List<ProductAudioRate> getLists(List<Long> audioIds) {
        // Null or empty input returns a new empty list at once, so the list query never runs
        // without ids.
        if (audioIds == null || audioIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sqlSessionTemplate.selectList(statement("getLists"), audioIds);
    }

    /** source_type 最大的一行（最高码率），没有码率时为 null */
    public ProductAudioRate getMaxRate(Long audioId) {
        // This is a single-row read, and selectOne throws if the SQL yields more than one row.
        return sqlSessionTemplate.selectOne(statement("getMaxRate"), audioId);
    }
}
