/*
 * Static factories for share and unshare log messages. buildShareGroup turns each
 * ProductMainResource into a LogResource whose operator is the resource's adding user.
 * buildUnShareGroup runs UnShareMessage's own builder on a fresh message.
 */
package com.torvarex.material.kafka.utils;

import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.PublicResource;
import com.torvarex.material.kafka.message.log.LogResource;
import com.torvarex.material.kafka.message.log.ShareMessage;
import com.torvarex.material.kafka.message.log.UnShareMessage;

import java.util.List;

/**
 * 发现库分享、撤销分享的日志消息
 */
public class RpResourcePubUtil {

    private RpResourcePubUtil() {
    }

    /**
     * 分享到发现库的资源
     */
    public static ShareMessage buildShareGroup(List<ProductMainResource> resources) {
        ShareMessage shareMessage = new ShareMessage();
        // An empty list yields a message with no entries; a null list throws NullPointerException
        // in the loop.
        for (ProductMainResource resource : resources) {
            shareMessage.sharedResources.add(LogResource.buildMessage(resource));
        }
        return shareMessage;
    }

    /**
     * 从发现库移除的记录
     */
    public static UnShareMessage buildUnShareGroup(List<PublicResource> publicResources) {
        UnShareMessage unShareMessage = new UnShareMessage();
        UnShareMessage.buildUnShareGroup(unShareMessage, publicResources);
        return unShareMessage;
    }
}
