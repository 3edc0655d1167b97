/*
 * Serializable pool-share log payload with a public, initially empty LogResource list for appended
 * entries.
 */
package com.torvarex.material.kafka.message.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 共享操作日志消息
 */
public class PoolShareMessage implements Serializable {

    public List<LogResource> poolsharedResources = new ArrayList<>();
}
