/*
 * Declares two pub operations on request objects: share answers with a ResultDTO, whereas
 * removeResource returns void.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.request.pub.ResourcePubRemoveRequestVo;
import com.torvarex.material.product.vo.request.pub.ResourcePubShareRequestVo;
import com.torvarex.spider.base.ResultDTO;

public interface RpApiResourcePubService {

    ResultDTO share(ResourcePubShareRequestVo requestVo);

    void removeResource(ResourcePubRemoveRequestVo removeVo);
}
