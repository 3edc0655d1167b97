/*
 * Serializable delete-log payload holding a public, initially empty list of LogResource entries.
 */
package com.torvarex.material.kafka.message.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除操作日志消息
 */
public class DeleteMessage implements Serializable {

    public List<LogResource> deletedResources = new ArrayList<>();
}
