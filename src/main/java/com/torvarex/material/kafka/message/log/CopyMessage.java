/*
 * Serializable copy-log payload: a public, mutable list of LogResource entries, empty at
 * construction.
 */
package com.torvarex.material.kafka.message.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 复制操作日志消息
 */
public class CopyMessage implements Serializable {

    public List<LogResource> copiedResources = new ArrayList<>();
}
