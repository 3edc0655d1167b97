/*
 * Builds the application's COS client as a Spring bean from three configured properties: the
 * secret id, the secret key and the region name. Other components, such as PhysicFileTransfer,
 * receive the client by autowiring.
 */
package com.torvarex.material.universal.vms;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.auth.COSCredentials;
import com.qcloud.cos.region.Region;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

/**
 * Cos客户端
 */
@Component
public class CosClientBean {

	@Value("${cos_secret_id}")
	private String COST_SECRET_ID;

	@Value("${cos_secret_key}")
	private String COS_SECRET_KEY;

	@Value("${cos_region}")
	private String COS_REGION;

	@Bean
	public COSClient create(){
		COSCredentials cred = new BasicCOSCredentials(COST_SECRET_ID,COS_SECRET_KEY);
		// The config is given only the region, so all other client settings keep the library
		// defaults.
		ClientConfig  clientConfig = new ClientConfig(new Region(COS_REGION));
		COSClient cosClient = new COSClient(cred,clientConfig);
		return cosClient;
	}

}
