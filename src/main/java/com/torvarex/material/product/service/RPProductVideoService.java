/*
 * Declares two ways to copy a video ProductMainResource under a new GUID and parent id. copyVideo
 * also takes a Linux upload directory, while copyVideoAndChangeOwner takes the owner's id,
 * username and nick instead. Both receive the caller's KafkaMessageTask list.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;

import java.util.List;

public interface RPProductVideoService {

    void copyVideo(ProductMainResource pmr, String newGuid, Long parentId, Integer sourceSystemId, String linuxFileUploadDir, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList);

    void copyVideoAndChangeOwner(ProductMainResource pmr, String newGuid, Long parentId, String ownerUserId, String ownerUsername, String userNick, Integer sourceSystemId, String previewDomain, List<KafkaMessageTask> kafkaMessageTaskList);
}
