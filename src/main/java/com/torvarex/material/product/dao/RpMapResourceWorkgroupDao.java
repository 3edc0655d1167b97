package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.RpMapResourceWorkgroup;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 资源（文件夹）共享到群组的关系表 crms_rp_map_resource_workgroup，主键 mapId。
 */
@Repository
public class RpMapResourceWorkgroupDao extends BaseDao<RpMapResourceWorkgroup> {
}
