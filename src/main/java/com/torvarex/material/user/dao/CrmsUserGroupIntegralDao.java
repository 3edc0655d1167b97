package com.torvarex.material.user.dao;

import com.torvarex.material.common.model.CrmsUserGroupIntegral;
import com.torvarex.spider.base.BaseDao;
import org.springframework.stereotype.Repository;

/**
 * 用户组织机构积分表 crms_user_group_integral。
 */
@Repository
public class CrmsUserGroupIntegralDao extends BaseDao<CrmsUserGroupIntegral> {
}
