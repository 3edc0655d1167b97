/*
 * Serializable upload-log payload whose public list holds UploadLogResource entries, each carrying
 * a file size.
 */
package com.torvarex.material.kafka.message.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传操作日志消息
 */
public class UploadMessage implements Serializable {

    public List<UploadLogResource> uploadedResources = new ArrayList<>();
}
