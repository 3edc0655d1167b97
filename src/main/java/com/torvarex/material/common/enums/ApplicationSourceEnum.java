/*
 * Decides, once per class load, which of the three products this deployment is. The static block
 * runs after the constants exist, reads Environment through SpringContext, matches the configured
 * name, and fills the credential fields of the match before publishing CURRENT_APPLICATION. The
 * is-methods then compare that constant by identity, and the getters read the per-constant fields.
 */
package com.torvarex.material.common.enums;

import com.torvarex.material.system.config.SpringContext;

import org.springframework.core.env.Environment;

/**
 * 应用（产品）来源。部署的是哪个产品、以及它在CMC的AK/SK/serviceKey，都来自Spring配置：
 * <pre>
 * material.application-source  QI_ZHI | VIDEO_CLOUD | CONTENT_DEV（常量名，不区分大小写）
 * cmc.access-key-id            CMC AccessKeyId
 * cmc.access-key-secret        CMC AccessKeySecret（签名密钥）
 * cmc.service-key              CMC ServiceKey
 * </pre>
 * CURRENT_APPLICATION 在本枚举类首次使用时从 Spring 的 Environment 读出（经 SpringContext），
 * 所以首次使用必须在 springContext bean 就绪之后（CMCParamterSignUtil 为此 @DependsOn("springContext")）。
 * 凭据只属于当前应用，其他常量的 getAccessKeyId/getAccessKeySecret/getServiceKey 返回 null。
 */
public enum ApplicationSourceEnum {
    /**
     * 汽泡（素材库）
     */
    QI_ZHI(1, "qizhi", "汽泡"),
    /**
     * 视频云
     */
    VIDEO_CLOUD(2, "vcloud", "视频云"),
    /**
     * 内容输出云
     */
    CONTENT_DEV(3, "content", "内容输出云");

    public static final String APPLICATION_SOURCE_PROPERTY = "material.application-source";
    public static final String ACCESS_KEY_ID_PROPERTY = "cmc.access-key-id";
    public static final String ACCESS_KEY_SECRET_PROPERTY = "cmc.access-key-secret";
    public static final String SERVICE_KEY_PROPERTY = "cmc.service-key";

    /**
     * 当前部署的应用
     */
    public static final ApplicationSourceEnum CURRENT_APPLICATION;

    static {
        Environment environment = SpringContext.getBean(Environment.class);
        // getRequiredProperty throws IllegalStateException for a missing property; the value is
        // trimmed before matching, so " qi_zhi" selects QI_ZHI.
        String source = environment.getRequiredProperty(APPLICATION_SOURCE_PROPERTY).trim();
        ApplicationSourceEnum current = null;
        for (ApplicationSourceEnum sourceEnum : values()) {
            if (sourceEnum.name().equalsIgnoreCase(source)) {
                current = sourceEnum;
                break;
            }
        }
        // Any exception thrown in this block aborts class initialisation: the first use then gets
        // ExceptionInInitializerError and later uses NoClassDefFoundError for the rest of the
        // JVM's life.
        if (current == null) {
            throw new IllegalStateException("配置项" + APPLICATION_SOURCE_PROPERTY + "=" + source
                    + "不是已知的应用来源(QI_ZHI|VIDEO_CLOUD|CONTENT_DEV)");
        }
        // These fields are not final because they are set here, after the constants were
        // constructed.
        current.accessKeyId = environment.getRequiredProperty(ACCESS_KEY_ID_PROPERTY);
        current.accessKeySecret = environment.getRequiredProperty(ACCESS_KEY_SECRET_PROPERTY);
        current.serviceKey = environment.getRequiredProperty(SERVICE_KEY_PROPERTY);
        CURRENT_APPLICATION = current;
    }

    private final int applicationSource;
    /**
     * CMC中的产品标识（计费上报的 product_id）
     */
    private final String productId;
    private final String description;
    private String accessKeyId;
    private String accessKeySecret;
    private String serviceKey;

    ApplicationSourceEnum(int applicationSource, String productId, String description) {
        this.applicationSource = applicationSource;
        this.productId = productId;
        this.description = description;
    }

    /**
     * Identity comparison is enough because each enum constant exists once.
     */
    public static boolean isQiZhi() {
        return CURRENT_APPLICATION == QI_ZHI;
    }

    public static boolean isVcloud() {
        return CURRENT_APPLICATION == VIDEO_CLOUD;
    }

    public static boolean isContent() {
        return CURRENT_APPLICATION == CONTENT_DEV;
    }

    public int getApplicationSource() {
        return applicationSource;
    }

    public String getProductId() {
        return productId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getServiceKey() {
        return serviceKey;
    }
}
