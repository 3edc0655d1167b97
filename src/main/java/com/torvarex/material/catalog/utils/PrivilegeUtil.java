/*
 * Holds catalog privilege constants and normalises role id lists, so callers may pass comma-joined
 * role ids.
 */
package com.torvarex.material.catalog.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 栏目权限相关的常量。
 */
public class PrivilegeUtil {

    /**
     * Private so the class is used only through its static members.
     */
    private PrivilegeUtil() {
    }

    /** 栏目树上“全部资源”虚拟节点的id（无对应栏目）：按全部资源查询 */
    public static final Long all_catalog_id = -1L;

    /**
     * MysqlOrEsQueryVo 中可在 ES 检索的查询条件（属性名）；带其他条件的查询走数据库
     */
    public static final List<String> ES_SPECIAL_FIELD = Collections.unmodifiableList(Arrays.asList(
            "type", "title", "catalogId", "sourceSystemId", "minTime", "maxTime", "maxRate", "editStatus",
            "selfFlag", "esImageUrl", "minDuration", "maxDuration", "pushFlag", "auditStatus"));

    /**
     * 角色id列表，元素可为逗号分隔的多个角色id（如 "r1,r2"）；去掉空值和重复，null 为空列表
     */
    public static List<String> splitRoleIds(List<String> roleIds) {
        List<String> result = new ArrayList<>();
        if (roleIds == null) {
            return result;
        }
        // Null elements, blank pieces and repeats are dropped while first-seen order is kept:
        // ["r1,r2", null, " r2 ", ""] becomes [r1, r2].
        for (String item : roleIds) {
            if (item == null) {
                continue;
            }
            for (String roleId : item.split(",")) {
                String trimmed = roleId.trim();
                if (!trimmed.isEmpty() && !result.contains(trimmed)) {
                    result.add(trimmed);
                }
            }
        }
        return result;
    }
}
