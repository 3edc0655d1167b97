/*
 * Declares resource operations: copying and moving into a folder, forced deletion, deleting to and
 * restoring from the recycle bin, and renaming. Each of these returns void and takes the caller's
 * KafkaMessageTask list. The two forced deletes for packet and admin resources take no list and
 * return a KafkaMessageTask instead.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;

import java.util.List;

public interface RpResourceService {

    void copyResources(User user, Long folderId, List<ProductMainResource> resources, Integer sourceSystemId, List<KafkaMessageTask> kafkaMessageTaskList);

    void moveResources(User user, Long folderId, List<ProductMainResource> resources, List<KafkaMessageTask> kafkaMessageTaskList);

    void forceDelete(User user, List<Long> resourceIds, String productChar, List<KafkaMessageTask> kafkaMessageTaskList);

    void recycleBack(User user, List<ProductMainResource> productMainResources, List<KafkaMessageTask> kafkaMessageTaskList);

    void deleteToRecycle(User user, List<Long> resourceIds, List<KafkaMessageTask> kafkaMessageTaskList);

    void rename(ProductMainResource productMainResource, List<KafkaMessageTask> kafkaMessageTaskList);

    KafkaMessageTask forceDeletePacketResource(List<Long> resourceIds, String tenantId);

    KafkaMessageTask forceDeleteAdminResource(List<Long> resourceIds, User user);
}
