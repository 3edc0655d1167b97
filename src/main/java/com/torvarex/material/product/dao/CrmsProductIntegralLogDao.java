package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 积分流水表 crms_product_integral_log。isDelete 1 为有效记录，0 为已删除。
 */
@Repository
public class CrmsProductIntegralLogDao extends BaseDao<CrmsProductIntegralLog> {
}
