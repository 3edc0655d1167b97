/*
 * Declares operations on RpAdminResource records and their folder tree. It covers lookups by id
 * with or without the deletion flag, paged queries through RpAdminResourceVo and PageAdminVo, and
 * folder create, rename, move and delete. It also covers pulling and pushing resources through
 * AddResourceVo and audit pass, reject and cancel keyed by a main resource id. Force deletion and
 * audit cancel hand a KafkaMessageTask back to the caller, while pass and reject return nothing.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.RpAdminResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.vo.RpAdminResourceVo;
import com.torvarex.material.product.vo.request.adminresource.AddResourceVo;
import com.torvarex.material.product.vo.request.adminresource.CreateFolderVo;
import com.torvarex.material.product.vo.request.adminresource.MoveAdminVo;
import com.torvarex.material.product.vo.request.adminresource.PageAdminVo;
import com.torvarex.material.product.vo.request.adminresource.RenameFolderVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;

public interface RpAdminResourceService {

    /**
     * 根据id进行删除
     *
     * @param id 主键
     */
    void delete(Long id);

    /**
     * 根据ids进行批量删除
     *
     * @param ids
     */
    void deletesByIds(String ids);

    /**
     * 根据id查询对象信息
     *
     * @param id 主键
     */
    RpAdminResource getById(Long id);

    RpAdminResource getByIdIgnoreDelFlag(Long id);

    List<RpAdminResource> getByIdListIgnoreDelFlag(List<Long> ids);

    /**
     * 分页查询
     *
     * @param rpAdminResourceVo
     * @return
     */
    PageResult pageQuery(RpAdminResourceVo rpAdminResourceVo);

    void createFolder(CreateFolderVo vo);

    void deleteAdmin(List<Long> ids);

    void renameAdmin(RenameFolderVo vo);

    void moveAdmin(MoveAdminVo vo);

    ResultDTO pullResource(AddResourceVo vo);

    /**
     * Any user may push, but only resources they own. Pull is reserved for administrators.
     */
    ResultDTO pushResource(AddResourceVo vo);

    ResultDTO pageAdmin(PageAdminVo vo);

    /**
     * Takes a list of main ids and a tenant id as a String and returns Long ids only.
     */
    List<Long> getIdByMainIdsAndTenant(List<Long> mainIds, String tenantId);

    KafkaMessageTask forceDeleteResourceData(List<Long> ids, User user);

    void refreshRemovedData();

    /**
     * 审核通过，修改审核状态，已入库，同步es
     *
     * @param mainId
     */
    void handleAuditPass(Long mainId);

    /**
     * 审核拒绝，修改审核状态，同步es
     *
     * @param mainId
     */
    void handleAuditReject(Long mainId);

    KafkaMessageTask handleAuditCancel(Long mainId);
}
