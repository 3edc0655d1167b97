/*
 * Turns a role list into a map from publish catalog id to the set of privilege types held there.
 * Role ids are split and de-duplicated, the matching privilege rows are read, and each row's code
 * is translated to a type through the code-to-type map of PublishPrivilegeCodeEnum.
 */
package com.torvarex.material.catalog.service.impl;

import com.torvarex.material.catalog.dao.CatalogPrivilegePublishDao;
import com.torvarex.material.catalog.service.CatalogPrivilegePublishService;
import com.torvarex.material.catalog.utils.PrivilegeUtil;
import com.torvarex.material.common.enums.PublishPrivilegeCodeEnum;
import com.torvarex.material.common.model.CatalogPrivilegePublish;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CatalogPrivilegePublishServiceImpl implements CatalogPrivilegePublishService {

    @Autowired
    private CatalogPrivilegePublishDao catalogPrivilegePublishDao;

    @Override
    public Map<Long, Set<Integer>> getCatalogPrivilegeByRoleIds(List<String> roleIds) {
        Map<Long, Set<Integer>> result = new LinkedHashMap<>();
        Map<String, Integer> codeTypeMap = PublishPrivilegeCodeEnum.getCodeTypeMap();
        for (CatalogPrivilegePublish privilege : catalogPrivilegePublishDao.findByRoleIds(PrivilegeUtil.splitRoleIds(roleIds))) {
            Integer type = codeTypeMap.get(privilege.getCodeAttribute());
            // Codes absent from the map are dropped, and rows on the same catalog merge into one
            // set: two rows on catalog 5 with codes of types 1 and 2 give 5 -> {1, 2}.
            if (type != null) {
                result.computeIfAbsent(privilege.getCatalogId(), key -> new HashSet<>()).add(type);
            }
        }
        return result;
    }
}
