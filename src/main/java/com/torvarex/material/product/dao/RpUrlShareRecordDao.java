/*
 * MyBatis access to link share records, with a lookup by share key.
 */
package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.RpUrlShareRecord;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 链接分享记录表 crms_rp_url_share_record。
 */
@Repository
public class RpUrlShareRecordDao extends BaseDao<RpUrlShareRecord> {

    /**
     * Null for an unknown key; selectOne throws if a key matches several rows.
     */
    public RpUrlShareRecord getByShareKey(String shareKey) {
        return sqlSessionTemplate.selectOne(statement("getByShareKey"), shareKey);
    }
}
