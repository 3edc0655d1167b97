package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.MapAuditItemUser;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 审核项_审核人员表 crms_map_audit_item_user，主键 map_id。
 */
@Repository
public class MapAuditItemUserDao extends BaseDao<MapAuditItemUser> {
}
