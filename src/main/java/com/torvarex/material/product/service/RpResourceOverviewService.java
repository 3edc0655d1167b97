/*
 * Returns overview and total statistics for a given User, each wrapped in a ResultDTO.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.User;
import com.torvarex.spider.base.ResultDTO;

public interface RpResourceOverviewService {

    ResultDTO getResourceOverview(User user);

    ResultDTO getTotalResourceStatistics(User user);
}
