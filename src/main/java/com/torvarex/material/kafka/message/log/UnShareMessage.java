/*
 * Serializable unshare-log payload. Its static builder maps each PublicResource to a LogResource,
 * taking the resource id for contentSourceId and the main id for resourceId, and appends the
 * results to the message it is given.
 */
package com.torvarex.material.kafka.message.log;

import com.torvarex.material.common.model.PublicResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 从发现库撤销分享的操作日志消息
 */
public class UnShareMessage implements Serializable {

    public List<LogResource> unsharedResources = new ArrayList<>();

    /**
     * 把发现库中被移除的记录追加到消息中
     */
    public static void buildUnShareGroup(UnShareMessage unShareMessage, List<PublicResource> publicResources) {
        // One timestamp is taken before the loop, so every entry appended in a single call carries
        // the same seconds value.
        long now = new Date().getTime() / 1000;
        // Entries are appended to whatever the message already holds; an empty list adds nothing,
        // and a null list throws NullPointerException.
        for (PublicResource publicResource : publicResources) {
            LogResource logResource = new LogResource();
            logResource.setContentSourceId(publicResource.getResourceId());
            logResource.setTitle(publicResource.getTitle());
            logResource.setType(publicResource.getType());
            logResource.setUsername(publicResource.getUsername());
            logResource.setTenantId(publicResource.getTenantId());
            logResource.setRealname(publicResource.getRealname());
            logResource.setTime(now);
            logResource.setSuffix(publicResource.getSuffix());
            logResource.setResourceId(publicResource.getMainId());
            unShareMessage.unsharedResources.add(logResource);
        }
    }
}
