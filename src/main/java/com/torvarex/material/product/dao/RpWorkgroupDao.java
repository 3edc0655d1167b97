package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.RpWorkgroup;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 群组表 crms_rp_workgroup，主键 workGroupId。
 */
@Repository
public class RpWorkgroupDao extends BaseDao<RpWorkgroup> {
}
