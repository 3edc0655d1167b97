/*
 * Exposes resource overview figures for the logged-in user. Each implemented method reads the User
 * from UserSession, rejects a null user, logs the user as JSON and passes it to
 * RpResourceOverviewService, returning that service's ResultDTO as is.
 */
package com.torvarex.material.product.api.service.impl;

import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DomainUtil;
import com.torvarex.material.product.api.service.RpApiResourceOverviewService;
import com.torvarex.material.product.service.RpResourceOverviewService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RpApiResourceOverviewServiceImpl implements RpApiResourceOverviewService{
    private static final Logger log = LoggerFactory.getLogger(RpApiResourceOverviewServiceImpl.class);

    @Autowired
    private RpResourceOverviewService rpResourceOverviewService;

    @Override
    public ResultDTO getResourceOverview() {
        // A user must already be bound to the session when these methods run; otherwise the assert
        // below throws before any delegation.
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        // Scoping by user or tenant is left entirely to the delegate, which receives the whole
        // User.
        ResultDTO resultDTO = rpResourceOverviewService.getResourceOverview(user);
        return resultDTO;
    }

    @Override
    public ResultDTO getTotalResourceStatistics() {
        User user = UserSession.get();
        Assert.notNull(user, "从缓存中获取登陆用户信息为空");
        log.info("操作者信息user={}", DomainUtil.domainToJsonObject(user).toString());

        ResultDTO resultDTO = rpResourceOverviewService.getTotalResourceStatistics(user);
        return resultDTO;
    }

    @Override
    public ResultDTO updateResourceName() {
        return null;
    }
}
