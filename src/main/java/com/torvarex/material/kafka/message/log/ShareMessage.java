/*
 * Serializable share-log payload; RpResourcePubUtil.buildShareGroup adds one LogResource per
 * shared resource.
 */
package com.torvarex.material.kafka.message.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享到发现库操作日志消息
 */
public class ShareMessage implements Serializable {

    public List<LogResource> sharedResources = new ArrayList<>();
}
