/*
 * Creates folders as ProductMainResource entries for a User, either from an AddFolderRequestVo or
 * from a path in AddFolderByPathRequestVo. Both take a KafkaMessageTask list from the caller, and
 * the path variant returns only a Long id.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.vo.request.AddFolderByPathRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;

import java.util.List;

public interface RpFolderService {

    /**
     * Delegates without taking the per-user lock that addFolderByPath uses.
     */
    ProductMainResource addFolder(AddFolderRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList);

    Long addFolderByPath(AddFolderByPathRequestVo requestVo, User user, List<KafkaMessageTask> kafkaMessageTaskList);
}
