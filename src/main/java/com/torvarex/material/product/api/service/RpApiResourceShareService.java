/*
 * Share links for resources: a link is created from a request, then read back by its share key.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.material.product.vo.request.CreateLinkURLRequestVo;
import com.torvarex.spider.base.ResultDTO;

import javax.servlet.http.HttpServletRequest;

public interface RpApiResourceShareService {

    ResultDTO createLinkURL(CreateLinkURLRequestVo requestVo, HttpServletRequest request);

    ResultDTO getLinkURLDetail(String shareKey);

    /**
     * Takes the link's share code along with its key.
     */
    ResultDTO getResourceDetail(String shareKey, String shareCode);
}
