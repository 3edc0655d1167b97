/*
 * Builds a single-entry LinkShareMessage for a resource whose share link was created, naming the
 * sharing User as operator instead of the resource's owner.
 */
package com.torvarex.material.kafka.utils;

import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.kafka.message.log.LinkShareMessage;
import com.torvarex.material.kafka.message.log.LogResource;

/**
 * 链接分享的日志消息
 */
public class LinkShareUtil {

    private LinkShareUtil() {
    }

    /**
     * 分享人创建某资源的分享链接
     */
    public static LinkShareMessage buildLinkShareGroupMessage(User user, ProductMainResource resource) {
        // buildMessage first fills the operator fields from the resource's adding user; the three
        // setters below overwrite them with the sharer's details.
        LogResource logResource = LogResource.buildMessage(resource);
        logResource.setUsername(user.getUserName());
        logResource.setTenantId(user.getTenantId());
        logResource.setRealname(user.getUserNick());
        LinkShareMessage linkShareMessage = new LinkShareMessage();
        linkShareMessage.linksharedResources.add(logResource);
        return linkShareMessage;
    }
}
