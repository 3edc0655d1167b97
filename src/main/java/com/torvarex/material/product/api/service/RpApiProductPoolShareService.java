/*
 * Declares the pool-share operations on resources. Queries cover folder contents, one's own and
 * others' share records, and the users and workgroups a resource is shared with. Writes cover
 * adding a share, adding one's own resource to a share folder, updating single or all permissions,
 * cancelling, and removing workgroups or hidden users. Every method takes one request object and
 * returns a ResultDTO.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.RpMapResourceWorkgroupVo;
import com.torvarex.material.product.vo.RpMyPoolShareRecordVo;
import com.torvarex.material.product.vo.request.AddResourcePoolShareRequestVo;
import com.torvarex.material.product.vo.request.AddResourceToPoolShareFolderRequestVo;
import com.torvarex.material.product.vo.request.CancelResourcePoolShareRequestVo;
import com.torvarex.material.product.vo.request.RemoveUsersFromResourceRequestVo;
import com.torvarex.material.product.vo.request.RemoveWorkgroupsFromResourceRequestVo;
import com.torvarex.material.product.vo.request.UpdateResourcePoolShareAllPermissionsRequestVo;
import com.torvarex.material.product.vo.request.UpdateResourcePoolSharePermissionsRequestVo;
import com.torvarex.spider.base.ResultDTO;

public interface RpApiProductPoolShareService {

    ResultDTO getResourcesByFolderId(ProductMainResourceVo requestVo);

    /**
     * getMyPoolShareResources and getOtherPoolShareResources take the same RpMyPoolShareRecordVo
     * type, so the method called, not the request type, selects the variant.
     */
    ResultDTO getMyPoolShareResources(RpMyPoolShareRecordVo requestVo);

    ResultDTO getOtherPoolShareResources(RpMyPoolShareRecordVo requestVo);

    ResultDTO getPoolShareUsers(RpMapResourceWorkgroupVo requestVo);

    ResultDTO getPoolShareWorkGroups(RpMapResourceWorkgroupVo requestVo);

    ResultDTO addPoolShare(AddResourcePoolShareRequestVo requestVo);

    ResultDTO addMyResource(AddResourceToPoolShareFolderRequestVo requestVo);

    ResultDTO updatePermissions(UpdateResourcePoolSharePermissionsRequestVo requestVo);

    ResultDTO updateAllPermissions(UpdateResourcePoolShareAllPermissionsRequestVo requestVo);

    ResultDTO cancelResourcePoolShare(CancelResourcePoolShareRequestVo requestVo);

    ResultDTO removeWorkGroups(RemoveWorkgroupsFromResourceRequestVo requestVo);

    ResultDTO removeResourceHidenUsers(RemoveUsersFromResourceRequestVo requestVo);
}
