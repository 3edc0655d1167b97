/*
 * Contract for RpWorkgroup groups. A group can be created from name, description, isShow flag,
 * creator and tenant. The usual save, update, delete and paging operations are included. Two
 * findPage overloads, chosen at compile time by request type, page the groups a user joined or
 * created.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.RpWorkgroup;
import com.torvarex.material.product.vo.RpWorkgroupVo;
import com.torvarex.material.product.vo.request.GetCreateWorkgroupsRequestVo;
import com.torvarex.material.product.vo.request.GetJoinWorkgroupsRequestVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface RpWorkgroupService {

    long addRPWorkGroup(String name, String description, Integer isShow, String uid, String username,String tenantid);

    void save(RpWorkgroup rpWorkgroup);

    void batchSave(List<RpWorkgroup> rpWorkgroupList);

    void update(RpWorkgroup rpWorkgroup);

    void delete(Long id);

    /**
     * Takes entities, whereas deletesByIds takes its ids as one String.
     */
    void deleteInBatch(List<RpWorkgroup> rpWorkgroupList);

    void deletesByIds(String ids);

    RpWorkgroup getById(Long id);

    PageResult pageQuery(RpWorkgroupVo rpWorkgroupVo);

    /**
     * 获取用户列表加入的工作组分页list
     *
     * @param requestVo
     * @return PageResult<RpWorkgroup>
     */
    PageResult findPage(GetJoinWorkgroupsRequestVo requestVo);

    /**
     * 获取创建的工作组分页list
     *
     * @param requestVo
     * @return PageResult<RpWorkgroup>
     */
    PageResult findPage(GetCreateWorkgroupsRequestVo requestVo);
}
