package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.RpTextVersion;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 文档版本表 crms_rp_text_version。
 */
@Repository
public class RpTextVersionDao extends BaseDao<RpTextVersion> {
}
