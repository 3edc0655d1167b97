/*
 * Asynchronous deletion of child ids for a user, carrying lock keys and a unified id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.User;

import java.util.List;

public interface RpAdminAsyncService {

    void executeChildrenDeleteAsync(List<Long> delIds, User user, List<String> lockKeys, String unifiedId);
}
