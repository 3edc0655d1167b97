/*
 * Serializable link-share log payload; LinkShareUtil fills its public LogResource list with one
 * entry.
 */
package com.torvarex.material.kafka.message.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 链接分享操作日志消息
 */
public class LinkShareMessage implements Serializable {

    public List<LogResource> linksharedResources = new ArrayList<>();
}
