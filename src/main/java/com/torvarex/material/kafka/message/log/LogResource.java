/*
 * Serializable record of one resource inside an operation-log message, with Lombok generating
 * accessors, equals, hashCode and toString. buildMessage fills it from a ProductMainResource and
 * names the resource's adding user as operator. fill copies only the resource fields and stamps
 * the current time, which lets UploadLogResource reuse it and take the operator from a User
 * instead.
 */
package com.torvarex.material.kafka.message.log;

import com.torvarex.material.common.model.ProductMainResource;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 操作日志中的一条资源
 */
@Data
public class LogResource implements Serializable {

    private String contentSourceId;

    private String title;

    private Integer type;

    /** 操作人用户名 */
    private String username;

    private String tenantId;

    /** 操作人姓名 */
    private String realname;

    /** 操作时间，秒 */
    private Long time;

    /** 文件后缀 */
    private String suffix;

    /** 资源主键 */
    private Long resourceId;

    /**
     * 由资源组装，操作人取资源的所有者
     */
    public static LogResource buildMessage(ProductMainResource resource) {
        LogResource logResource = new LogResource();
        fill(logResource, resource);
        logResource.setUsername(resource.getAddUser());
        logResource.setTenantId(resource.getTenantid());
        logResource.setRealname(resource.getAddUserRealname());
        return logResource;
    }

    static void fill(LogResource logResource, ProductMainResource resource) {
        logResource.setContentSourceId(resource.getContentSourceId());
        logResource.setTitle(resource.getTitle());
        logResource.setType(resource.getType());
        // Integer division of epoch milliseconds by 1000 truncates to whole seconds, e.g. 5999 ms
        // becomes 5.
        logResource.setTime(new Date().getTime() / 1000);
        logResource.setSuffix(resource.getStuff());
        logResource.setResourceId(resource.getId());
    }
}
