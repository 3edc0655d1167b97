package com.torvarex.material.product.dao;

import com.torvarex.material.common.model.MapAuditTaskItemUser;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 审核子任务_审核人员表 crms_map_audit_task_item_user，主键 map_id。
 */
@Repository
public class MapAuditTaskItemUserDao extends BaseDao<MapAuditTaskItemUser> {
}
