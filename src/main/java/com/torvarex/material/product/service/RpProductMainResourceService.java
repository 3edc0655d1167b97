/*
 * Creates a folder from a title, parent id, source system and user and tenant fields, returning a
 * Long id, and updates ProductMainResource rows one at a time or as a list.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductMainResource;

import java.util.List;

public interface RpProductMainResourceService {

    Long addFolder(String title, Long parentId, Integer sourceSystemId,String userId, String username, String userNick, String tenantid);

    void updateByIdWithNullParentId(ProductMainResource productMainResource);

    void batchUpdateByIdWithNullParentId(List<ProductMainResource> productMainResourceList);
}
