/*
 * Declares access to RpMapWorkgroupUser rows that pair a workgroup id with a String user id. It
 * covers single, batch and id-string writes, finders and counts by workgroup and user, and
 * PageResult queries built from RpMapWorkgroupUserVo, two of which return distinct or joined
 * views.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.RpMapWorkgroupUser;
import com.torvarex.material.product.vo.RpMapWorkgroupUserVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface RpMapWorkgroupUserService {

    void save(RpMapWorkgroupUser rpMapWorkgroupUser);

    void batchSave(List<RpMapWorkgroupUser> rpMapWorkgroupUserList);

    void update(RpMapWorkgroupUser rpMapWorkgroupUser);

    void delete(Long id);

    void deletesByIds(String ids);

    void deleteInBatch(List<RpMapWorkgroupUser> rpMapWorkgroupUserList);

    RpMapWorkgroupUser getById(Long id);

    PageResult pageQuery(RpMapWorkgroupUserVo rpMapWorkgroupUserVo);

    PageResult getUserIdsWithDistinct(RpMapWorkgroupUserVo rpMapWorkgroupUserVo);

    PageResult getJoinShowWorgGroupIdsByUserId(RpMapWorkgroupUserVo rpMapWorkgroupUserVo);

    List<RpMapWorkgroupUser> findAllByWorkGroupId(Long workGroupId);

    List<RpMapWorkgroupUser> findAllByWorkGroupIdAndUserId(Long workGroupId, String userId);

    Long countByWorkGroupIdAndUserId(Long workGroupId, String userId);

    /**
     * Scopes the lookup by a tenant id string as well as the user id and returns workgroup ids
     * only.
     */
    List<Long> findAllJoinWorgGroupIdsByUserId(String userId, String tenantid);

    List<RpMapWorkgroupUser> findAllHideUsersByUserIdAndWorkGroupIds(String userId, List<Long> workGroupIdsList);
}
