/*
 * Declares pub operations that save resources, remove resources and cancel an audit task. Each
 * takes a caller-owned KafkaMessageTask list and returns void; the first two also take a tenant
 * id.
 */
package com.torvarex.material.product.business.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.PublicResource;

import java.util.List;

public interface RpResourcePubService {

    void saveResourcesToPub(List<ProductMainResource> productMainResources,List<KafkaMessageTask> kafkaMessageTaskList,String tenantid);

    void removeResourcesFromPub(List<PublicResource> publicResourceList,List<KafkaMessageTask> kafkaMessageTaskList,String tenantid);

    void cancelAuditTask(ProductMainResource productMainResource,List<KafkaMessageTask> kafkaMessageTaskList);
}
