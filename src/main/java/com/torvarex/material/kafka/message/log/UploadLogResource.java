/*
 * Extends LogResource with a file size in bytes for upload logs. buildMessage reuses
 * LogResource.fill for the resource fields, then takes username, tenant and nickname from the
 * uploading User rather than from the resource owner.
 */
package com.torvarex.material.kafka.message.log;

import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;

import lombok.Getter;
import lombok.Setter;

/**
 * 上传日志中的一条资源，另带文件大小
 */
@Getter
@Setter
public class UploadLogResource extends LogResource {

    /** 文件大小，字节 */
    private Long fileSize;

    /**
     * 由上传的资源和上传人组装
     */
    public static UploadLogResource buildMessage(ProductMainResource resource, User user) {
        UploadLogResource logResource = new UploadLogResource();
        fill(logResource, resource);
        logResource.setUsername(user.getUserName());
        logResource.setTenantId(user.getTenantId());
        logResource.setRealname(user.getUserNick());
        logResource.setFileSize(resource.getFileSize());
        return logResource;
    }
}
