/*
 * Answers share-permission questions about a folder for one user. The three user-based checks
 * share one path: the folder's creator is allowed at once, then the user's workgroup ids are
 * loaded, then the folder and each ancestor reached through parentFolder are checked against share
 * rows for those groups. The walk stops at a null or non-positive parentId, at a parent that is
 * missing or not a folder, or at an id already seen. folderHasPoolShare counts only the folder's
 * own shares, with no user and no ancestors.
 */
package com.torvarex.material.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.ResourcePoolSharePermissionsEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.service.RpMapResourceWorkgroupService;
import com.torvarex.material.product.service.RpMapWorkgroupUserService;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 文件夹共享（共享给群组/人员）的权限判断。
 * 共享记录在资源-群组关系表，permissions 为 ResourcePoolSharePermission 的 JSON（各权限 0/1）。
 * 共享的文件夹对其下的子文件夹同样有效，所以按 parentId 向上逐级查找共享记录。
 * 文件夹的创建人拥有全部权限。
 */
@Component
public class RPPoolShareServiceUtil {

    private static final Logger log = LoggerFactory.getLogger(RPPoolShareServiceUtil.class);

    @Autowired
    private RpMapResourceWorkgroupService rpMapResourceWorkgroupService;

    @Autowired
    private RpMapWorkgroupUserService rpMapWorkgroupUserService;

    @Autowired
    private ProductMainResourceDao productMainResourceDao;

    /**
     * 用户在文件夹上是否有某项权限（permName 为 ResourcePoolSharePermissionsEnum 的名称）
     */
    public Boolean hasOperationPermission(String userId, ProductMainResource folder, String permName) {
        if (folder == null || StringUtils.isBlank(userId)) {
            return false;
        }
        // The creator check needs no database access and grants every permission, even when the
        // user belongs to no group.
        if (userId.equals(folder.getAddUserId())) {
            return true;
        }
        // The group lookup uses the folder's own tenant, whereas hasFolderPoolShareWithLoginUser
        // takes the tenant as an argument.
        List<Long> workGroupIds = rpMapWorkgroupUserService.findAllJoinWorgGroupIdsByUserId(userId, folder.getTenantid());
        if (CollectionUtils.isEmpty(workGroupIds)) {
            log.info("用户[{}]没有加入任何群组", userId);
            return false;
        }
        // Seen ids stop the walk if parent links form a loop. For example, A pointing to B and B
        // back to A ends after A and B are each checked once.
        Set<Long> visited = new HashSet<>();
        ProductMainResource current = folder;
        // The first share row that grants permName anywhere up the chain returns true. Rows that
        // exist but lack that permission do not stop the search.
        while (current != null && visited.add(current.getId())) {
            List<String> permissionsList = rpMapResourceWorkgroupService.getResourceAllPoolSharePermission(current.getId(), workGroupIds);
            if (CollectionUtils.isNotEmpty(permissionsList)) {
                for (String permissions : permissionsList) {
                    if (hasPermission(permissions, permName)) {
                        return true;
                    }
                }
            }
            current = parentFolder(current);
        }
        return false;
    }

    /**
     * 文件夹（或其上级文件夹）是否共享给了用户所在的群组；创建人总是可以查看
     */
    public Boolean hasFolderPoolShareWithLoginUser(String userId, String tenantId, ProductMainResource folder) {
        if (folder == null || StringUtils.isBlank(userId)) {
            return false;
        }
        if (userId.equals(folder.getAddUserId())) {
            return true;
        }
        List<Long> workGroupIds = rpMapWorkgroupUserService.findAllJoinWorgGroupIdsByUserId(userId, tenantId);
        if (CollectionUtils.isEmpty(workGroupIds)) {
            return false;
        }
        Set<Long> visited = new HashSet<>();
        ProductMainResource current = folder;
        while (current != null && visited.add(current.getId())) {
            // Any share row for the user's groups counts, whatever its permissions JSON holds.
            Long count = rpMapResourceWorkgroupService.countResourcePoolShare(current.getId(), workGroupIds);
            if (count != null && count > 0) {
                return true;
            }
            current = parentFolder(current);
        }
        return false;
    }

    /**
     * 用户在共享文件夹上的全部权限，JSON：{"upload":0/1,"delete":0/1,...}，
     * 多条共享记录（含上级文件夹的）取并集；创建人全部为 1
     */
    public String getCatalogAllPermissions(String userId, ProductMainResource folder) {
        // Every enum name starts at 0 in declaration order, so the JSON always lists all
        // permissions, even when nothing is shared.
        Map<String, Integer> result = new LinkedHashMap<>();
        for (ResourcePoolSharePermissionsEnum permission : ResourcePoolSharePermissionsEnum.values()) {
            result.put(permission.name(), 0);
        }
        if (folder == null || StringUtils.isBlank(userId)) {
            return JSONObject.toJSONString(result);
        }
        if (userId.equals(folder.getAddUserId())) {
            // Setting every value to 1 keeps the same keys in the same order.
            result.replaceAll((key, value) -> 1);
            return JSONObject.toJSONString(result);
        }
        List<Long> workGroupIds = rpMapWorkgroupUserService.findAllJoinWorgGroupIdsByUserId(userId, folder.getTenantid());
        if (CollectionUtils.isNotEmpty(workGroupIds)) {
            Set<Long> visited = new HashSet<>();
            ProductMainResource current = folder;
            while (current != null && visited.add(current.getId())) {
                List<String> permissionsList = rpMapResourceWorkgroupService.getResourceAllPoolSharePermission(current.getId(), workGroupIds);
                if (CollectionUtils.isNotEmpty(permissionsList)) {
                    for (String permissions : permissionsList) {
                        for (String permName : result.keySet()) {
                            // Values only ever move from 0 to 1, which gives a union. For example,
                            // one row with upload 1 and a parent's row with delete 1 yield both as
                            // 1.
                            if (hasPermission(permissions, permName)) {
                                result.put(permName, 1);
                            }
                        }
                    }
                }
                current = parentFolder(current);
            }
        }
        return JSONObject.toJSONString(result);
    }

    /**
     * 文件夹本身是否有共享记录
     */
    public Boolean folderHasPoolShare(ProductMainResource folder) {
        if (folder == null) {
            return false;
        }
        // Counts every share row for this id, whatever the group or user.
        Long count = rpMapResourceWorkgroupService.countPoolShareByResourceId(folder.getId());
        return count != null && count > 0;
    }

    private static boolean hasPermission(String permissions, String permName) {
        if (StringUtils.isBlank(permissions)) {
            return false;
        }
        JSONObject json = JSONObject.parseObject(permissions);
        // Only a value read as integer 1 grants the permission; 0, a missing key or null all deny
        // it. A string that is not JSON makes parseObject throw.
        return json != null && Integer.valueOf(1).equals(json.getInteger(permName));
    }

    private ProductMainResource parentFolder(ProductMainResource resource) {
        Long parentId = resource.getParentId();
        // A null or non-positive parentId marks a top-level node and ends the walk.
        if (parentId == null || parentId <= 0) {
            return null;
        }
        ProductMainResource parent = productMainResourceDao.getById(parentId);
        // A parent that is missing or is not a folder ends the walk, so shares above a non-folder
        // node are never reached.
        if (parent == null || parent.getType() == null || parent.getType() != ResourceTypeEnum.folder.getType()) {
            return null;
        }
        return parent;
    }
}
