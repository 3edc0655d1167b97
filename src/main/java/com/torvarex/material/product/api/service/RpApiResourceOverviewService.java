/*
 * Declares three parameterless resource-overview operations, each returning a ResultDTO.
 */
package com.torvarex.material.product.api.service;

import com.torvarex.spider.base.ResultDTO;

public interface RpApiResourceOverviewService {

    ResultDTO getResourceOverview();

    ResultDTO getTotalResourceStatistics();

    ResultDTO updateResourceName();
}
