/*
 * Declares folder creation with the acting User and a caller-owned list of KafkaMessageTask. One
 * method returns the new ProductMainResource and the other a Long.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.vo.request.AddFolderByPathRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;

import java.util.List;

public interface RpApiFolderService {

    ProductMainResource addFolder(AddFolderRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList);

    Long addFolderByPath(AddFolderByPathRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList);
}
