/*
 * Serves organization-tree questions from a tree fetched from CMC and cached in Redis for 10
 * minutes. Each tree query runs through getGroupTree. find then searches the tree depth-first for
 * one node, and flatten turns a subtree into a flat preorder list. The user-based methods read the
 * current user from UserSession, so they need a thread where a user has been set.
 */
package com.torvarex.material.user.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.RedisCache;
import com.torvarex.material.common.model.CrmsUserGroupIntegral;
import com.torvarex.material.common.model.User;
import com.torvarex.material.config.common.GetConfigFromCmc;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.user.dao.CrmsUserGroupIntegralDao;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class CrmsUserGroupIntegralServiceImpl implements CrmsUserGroupIntegralService {

    /** 组织树缓存分钟数 */
    private static final long GROUP_TREE_EXPIRE_MINUTES = 10;

    @Autowired
    private CrmsUserGroupIntegralDao crmsUserGroupIntegralDao;

    @Autowired
    private GetConfigFromCmc getConfigFromCmc;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public CrmsUserGroupIntegral getByGroupId(String groupId) {
        // Runs the mapped statement "findByGroupId" with the group id as its only parameter.
        return crmsUserGroupIntegralDao.selectOne("findByGroupId", groupId);
    }

    @Override
    public void updateById(CrmsUserGroupIntegral crmsUserGroupIntegral) {
        crmsUserGroupIntegralDao.updateById(crmsUserGroupIntegral);
    }

    @Override
    public Boolean judgeGroup() {
        // Compares the level as a string. An organization that is not in the tree gives "" and
        // therefore false.
        return "1".equals(getUserGroupLev());
    }

    @Override
    public JSONArray getCityGroupTree() {
        // Throws IllegalArgumentException (via Assert) when no user is bound to this thread.
        User user = currentUser();
        JSONArray cityGroups = new JSONArray();
        for (Object group : flatten(getGroupTree(user.getTenantId(), user.getProductId()))) {
            // getIntValue returns 0 when lev is missing, so such nodes are dropped. Levels 2
            // (city) and 3 (county) pass; for example, the list [province 1, city 2, county 3]
            // keeps the last two.
            if (((JSONObject) group).getIntValue("lev") >= 2) {
                cityGroups.add(group);
            }
        }
        return cityGroups;
    }

    @Override
    public JSONArray findAllBranchByUserGroupId(String userGroupId, String tenantId, String productId) {
        JSONObject group = find(getGroupTree(tenantId, productId), userGroupId);
        JSONArray branches = new JSONArray();
        if (group != null) {
            // The matched node is wrapped in a one-element array so that flatten emits the node
            // itself first. For example, A with child B, which has child C, gives [A, B, C].
            JSONArray one = new JSONArray();
            one.add(group);
            branches = flatten(one);
        }
        return branches;
    }

    @Override
    public String getUserGroupLev() {
        User user = currentUser();
        JSONObject group = find(getGroupTree(user.getTenantId(), user.getProductId()), user.getUserGroupId());
        // Returns lev as a string, or "" when the user's group is absent, including when
        // userGroupId is null.
        return group == null ? "" : group.getString("lev");
    }

    private User currentUser() {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        return user;
    }

    /**
     * 租户的组织树（节点user_group_id、group_title、lev、children），从CMC取，缓存在Redis groupTree_&lt;租户&gt;_&lt;产品&gt;
     */
    private JSONArray getGroupTree(String tenantId, String productId) {
        // String.join turns a null tenantId or productId into the text "null", so a missing value
        // still forms a key instead of throwing.
        String key = String.join("_", RedisCache.GROUP_TREE, tenantId, String.valueOf(productId));
        String cached = stringRedisTemplate.opsForValue().get(key);
        if (cached != null) {
            return JSON.parseArray(cached);
        }
        JSONObject body = new JSONObject();
        body.put("group_id", tenantId);
        body.put("product_id", productId);
        // The result is cast straight to JSONArray, so any other JSON shape from CMC throws
        // ClassCastException to the caller.
        JSONArray tree = (JSONArray) getConfigFromCmc.postToCmc(ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.CMC_URL),
                "cmc/user/get-user-group-tree", body);
        // A null reply is not cached, so the next call asks CMC again.
        if (tree == null) {
            return new JSONArray();
        }
        // Tree changes in CMC show up here within at most 10 minutes.
        stringRedisTemplate.opsForValue().set(key, tree.toJSONString(), GROUP_TREE_EXPIRE_MINUTES, TimeUnit.MINUTES);
        return tree;
    }

    /**
     * Searches depth-first in preorder and returns the first match. If an id appears twice, the
     * earlier node in preorder wins. Null input yields null.
     */
    private JSONObject find(JSONArray nodes, String userGroupId) {
        if (nodes == null || userGroupId == null) {
            return null;
        }
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (userGroupId.equals(node.getString("user_group_id"))) {
                return node;
            }
            JSONObject found = find(node.getJSONArray("children"), userGroupId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * 先序展开组织树，各项不带children
     */
    private JSONArray flatten(JSONArray nodes) {
        JSONArray result = new JSONArray();
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                // fastjson's clone makes a shallow copy, so removing children from the copy leaves
                // the source node's children in place for the recursive call on the next line.
                JSONObject item = (JSONObject) node.clone();
                item.remove("children");
                result.add(item);
                result.addAll(flatten(node.getJSONArray("children")));
            }
        }
        return result;
    }
}
