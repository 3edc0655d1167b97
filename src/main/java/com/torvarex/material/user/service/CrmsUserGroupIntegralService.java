/*
 * Declares integral lookup and update by organization, plus queries over the tenant's organization
 * tree, each node carrying a lev level.
 */
package com.torvarex.material.user.service;

import com.alibaba.fastjson.JSONArray;
import com.torvarex.material.common.model.CrmsUserGroupIntegral;

/**
 * 组织机构积分，以及当前用户所在组织机构的层级（1 省、2 市、3 县）
 */
public interface CrmsUserGroupIntegralService {

    /**
     * Fetches the integral row for one organization id.
     */
    CrmsUserGroupIntegral getByGroupId(String groupId);

    /**
     * Writes the changed integral row back by its id.
     */
    void updateById(CrmsUserGroupIntegral crmsUserGroupIntegral);

    /**
     * 当前用户是否属于一级组织机构
     */
    Boolean judgeGroup();

    /**
     * 当前租户的市、县级组织机构（每项user_group_id、group_title、lev），按组织树先序排列
     */
    JSONArray getCityGroupTree();

    /**
     * 该组织机构及其下全部分支（每项user_group_id、group_title、lev）
     */
    JSONArray findAllBranchByUserGroupId(String userGroupId, String tenantId, String productId);

    /**
     * 当前用户所在组织机构的层级，不在组织树中时为空串
     */
    String getUserGroupLev();
}
