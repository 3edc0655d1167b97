/*
 * Declares two ways to copy a text ProductMainResource under a new GUID and parent id. The second
 * also sets the owner's user id, username and nick. Both return void and are handed the caller's
 * KafkaMessageTask list.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;

import java.util.List;

public interface RPProductTextService {

    void copyText(ProductMainResource pmr,String newGuid,Long parentId,Integer sourceSystemId,String previewDomain,List<KafkaMessageTask> kafkaMessageTaskList );

    void copyTextAndChangeOwner(ProductMainResource pmr, String newGuid, Long parentId, String ownerUserId, String ownerUsername, String userNick, Integer sourceSystemId, String previewDomain,List<KafkaMessageTask> kafkaMessageTaskList);
}
