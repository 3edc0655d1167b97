/*
 * Serializable move-log payload holding a public, initially empty list of LogResource entries.
 */
package com.torvarex.material.kafka.message.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 移动操作日志消息
 */
public class MoveMessage implements Serializable {

    public List<LogResource> movedResources = new ArrayList<>();
}
