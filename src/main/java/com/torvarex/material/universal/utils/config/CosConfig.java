/*
 * Builds three Spring beans in a chain: the COS settings DTO, a COSClient created from it, and a
 * TransferManager that wraps that client. Each later bean takes the earlier one by bean name
 * through @Qualifier, so Spring creates them in that order. The endpoint choice made in
 * cosConfigDto fixes two things for every bean: the protocol the client uses and the public URL
 * prefix stored for objects. On shutdown, Spring closes the client and the transfer pool through
 * the declared destroy methods.
 */
package com.torvarex.material.universal.utils.config;

import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.universal.utils.dto.CosConfigDto;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.endpoint.UserSpecifiedEndpointBuilder;
import com.qcloud.cos.http.HttpProtocol;
import com.qcloud.cos.region.Region;
import com.qcloud.cos.transfer.TransferManager;

import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 腾讯云COS：配置（cosConfigDto）、客户端（cosClient）和传输管理（transferManager），
 * CosUtil按名称取用，PhysicFileTransfer按字段名cosClient注入。
 * 配置了cos_endpoint（host:port）时，客户端以http访问该地址（所有桶共用），否则访问腾讯云的地域域名。
 */
@Configuration
public class CosConfig {

    @Value("${cos_secret_id}")
    private String secretId;

    @Value("${cos_secret_key}")
    private String secretKey;

    @Value("${cos_region}")
    private String region;

    @Value("${cos_bucket_name}")
    private String bucketName;

    /**
     * Defaults to an empty string, so a missing cos_endpoint property selects the region-domain
     * branch below instead of failing at startup.
     */
    @Value("${cos_endpoint:}")
    private String endpoint;

    /**
     * 只有"true"启用CosUtil的上传、下载、复制和删除
     */
    @Value("${cos_enabled:false}")
    private String cosEnabled;

    @Bean
    public CosConfigDto cosConfigDto() {
        ClientConfig clientConfig = new ClientConfig(new Region(region));
        String cosObjectUrlPre;
        if (StringUtil.isNotEmpty(endpoint)) {
            // The same host:port is passed as both the general API endpoint and the service API
            // endpoint, so requests for every bucket go to that one address.
            clientConfig.setEndpointBuilder(new UserSpecifiedEndpointBuilder(endpoint, endpoint));
            clientConfig.setHttpProtocol(HttpProtocol.http);
            cosObjectUrlPre = "http://" + endpoint;
        } else {
            clientConfig.setHttpProtocol(HttpProtocol.https);
            cosObjectUrlPre = "https://" + bucketName + ".cos." + region + ".myqcloud.com";
        }
        CosConfigDto cosConfigDto = new CosConfigDto();
        cosConfigDto.setClientConfig(clientConfig);
        cosConfigDto.setCosEnabled(cosEnabled);
        cosConfigDto.setSecretId(secretId);
        cosConfigDto.setSecretKey(secretKey);
        cosConfigDto.setRegion(region);
        cosConfigDto.setRegionOb(clientConfig.getRegion());
        cosConfigDto.setBucketName(bucketName);
        // The full bucket name is set to the same value as the plain bucket name.
        cosConfigDto.setBucketFullName(bucketName);
        cosConfigDto.setCosObjectUrlPre(cosObjectUrlPre);
        return cosConfigDto;
    }

    /**
     * Spring calls shutdown on the client when the context closes, which releases its HTTP
     * connections.
     */
    @Bean(destroyMethod = "shutdown")
    public COSClient cosClient(@Qualifier("cosConfigDto") CosConfigDto cosConfigDto) {
        return new COSClient(new BasicCOSCredentials(cosConfigDto.getSecretId(), cosConfigDto.getSecretKey()),
                cosConfigDto.getClientConfig());
    }

    @Bean(destroyMethod = "shutdownNow")
    public TransferManager transferManager(@Qualifier("cosClient") COSClient cosClient) {
        // The fixed pool of 8 threads is shared by every transfer this manager runs. shutdownNow
        // on context close interrupts transfers that are still running.
        return new TransferManager(cosClient, Executors.newFixedThreadPool(8));
    }
}
