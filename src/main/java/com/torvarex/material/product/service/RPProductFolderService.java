/*
 * Declares a folder copy under a new guid and parent id for a given user, returning the new main
 * resource row.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;

public interface RPProductFolderService {

    ProductMainResource copyFolder(User user, ProductMainResource pmr, String newGuid, Long parentId);
}
