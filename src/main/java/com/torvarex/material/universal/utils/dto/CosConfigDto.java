package com.torvarex.material.universal.utils.dto;

import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.region.Region;

import java.io.Serializable;

import lombok.Data;

/**
 * cos相关配置
 */
@Data
public class CosConfigDto implements Serializable {

    /**
     * cos 配置
     */
    private ClientConfig clientConfig = new ClientConfig();

    /**
     * cos使用开关
     */
    private String cosEnabled;

    /**
     * 认证id
     */
    private String secretId;

    /**
     * 认证key
     */
    private String secretKey;

    /**
     * appid
     */
    private String appId;

    /**
     * 地域
     */
    private String region;

    /**
     * 地域对象
     */
    private Region regionOb;

    /**
     * 桶名
     */
    private String bucketName;

    /**
     * 桶全称
     */
    private String bucketFullName;

    /**
     * 对象URL前缀
     */
    private String cosObjectUrlPre;
}
