/*
 * Declares the workgroup operations: listing created and joined groups, listing a group's users
 * and resources, fetching, creating, updating and deleting a group, updating, adding and removing
 * members, removing resources, and leaving a group. All return ResultDTO.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
import com.torvarex.material.product.vo.RpMapWorkgroupUserVo;
import com.torvarex.material.product.vo.request.AddUserToWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.CreateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.ExitWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.GetCreateWorkgroupsRequestVo;
import com.torvarex.material.product.vo.request.RemoveResourcesFromWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.RemoveUsersFromWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.UpdateRpWorkgroupRequestVo;
import com.torvarex.material.product.vo.request.UpdateUserToWorkgroupRequestVo;
import com.torvarex.spider.base.ResultDTO;

public interface RpApiWorkgroupService {

    ResultDTO getCrateWorkGroups(GetCreateWorkgroupsRequestVo requestVo);

    /**
     * getUsersByWorkGroupId and getJoinWorkgroups share RpMapWorkgroupUserVo as their request
     * type.
     */
    ResultDTO getUsersByWorkGroupId(RpMapWorkgroupUserVo requestVo);

    ResultDTO getResourcesByWorkGroupId(RpMapResourceWorkgroupVo requestVo);

    ResultDTO getJoinWorkgroups(RpMapWorkgroupUserVo rpMapWorkgroupUserVo);

    /**
     * getWorkGroupById and deleteWorkGroup take a bare Long id, whereas the other operations take
     * request objects.
     */
    ResultDTO getWorkGroupById(Long workgroupid);

    ResultDTO createWorkGroup(CreateRpWorkgroupRequestVo requestVo);

    ResultDTO updateWorkGroup(UpdateRpWorkgroupRequestVo requestVo);

    ResultDTO deleteWorkGroup(Long workgroupid);

    ResultDTO updateUserToWorkGroup(UpdateUserToWorkgroupRequestVo requestVo);

    ResultDTO addUserToWorkGroup(AddUserToWorkgroupRequestVo requestVo);

    ResultDTO removeUserFromWorkGroup(RemoveUsersFromWorkgroupRequestVo requestVo);

    ResultDTO removeResources(RemoveResourcesFromWorkgroupRequestVo requestVo);

    /**
     * 当前用户退出群组，群组中的创建者不能退群
     */
    ResultDTO exitWorkGroup(ExitWorkgroupRequestVo requestVo);
}
