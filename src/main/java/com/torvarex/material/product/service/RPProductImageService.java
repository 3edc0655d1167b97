/*
 * Copies an image resource under a new guid into parent folder parentId and passes the caller's
 * Kafka message task list along.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;

import java.util.List;

public interface RPProductImageService {

    void copyImage(ProductMainResource pmr, String newGuid, Long parentId, Integer sourceSystemId, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList);

    /**
     * Same copy, with the given user id, username and nickname as the copy's owner.
     */
    void copyImageAndChangeOwner(ProductMainResource pmr, String newGuid, Long parentId, String ownerUserId, String ownerUsername, String userNick, Integer sourceSystemId ,String previewDomain , List<KafkaMessageTask> kafkaMessageTaskList);
}
