/*
 * Reads a tenant's audit template for a given action through a Redis read-through cache backed by
 * AuditTemplateService. The cached value is the template serialized as JSON with fastjson and kept
 * for cacheExpires seconds. On a miss, the database result is loaded, its first element is
 * returned and written back to the cache.
 */
package com.torvarex.material.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.product.service.AuditTemplateService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 描述: 获取审核流程
 */
@Service
public class AuditTemplateUtil {
    private static final Logger log = LoggerFactory.getLogger(AuditTemplateUtil.class);


    @Autowired
    private AuditTemplateService auditTemplateService;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;


    /**
     * Cache lifetime in seconds (10 minutes), so a template changed in the database can be served
     * from the cache until the key expires.
     */
    private static final int cacheExpires = 600;

    private static final String auditTemplateCacheKeyPrefixes = "qz_audit_template_";

    /**
     * 功能描述: 通过进件业务获取对应审核流程
     */
    public AuditTemplate readApplyAuditTemplate(String tenantid, String action) {
        RpAssertUtil.notBlank(tenantid, "tenantid不能为空");
        RpAssertUtil.notBlank(tenantid, "action不能为空");
        //封装redis缓存key
        String redisCacheKey = auditTemplateCacheKeyPrefixes + tenantid + "_" + action;
        //取出对应的缓存信息
        String redisCacheValue = redisTemplate.opsForValue().get(redisCacheKey);

        AuditTemplate auditTemplate = null;
        // 查询缓存中对应的value是否存在，如果存在，则取出值，转换后返回
        if (StringUtils.isNotBlank(redisCacheValue)) {
            // A blank cached string counts as a miss, so only a non-blank value is deserialized.
            // For example, tenant "t1" with action "apply" reads the key
            // "qz_audit_template_t1_apply".
            auditTemplate = JSONObject.parseObject(redisCacheValue, AuditTemplate.class);
        } else {
            //根据业务类型获取对应的审核模版信息
            List<AuditTemplate> templateList = auditTemplateService.getApplyAuditTemplateByAction(tenantid, action);
            if (CollectionUtils.isNotEmpty(templateList)) {
                // When several templates match, only the first in the list returned by the service
                // is used and cached.
                auditTemplate = templateList.get(0);
                // 将数据库取得的value序列化为String类型存入缓存，并设置过期时间
                redisTemplate.opsForValue().set(redisCacheKey, JSONObject.toJSONString(auditTemplate),
                        cacheExpires, TimeUnit.SECONDS);
            } else {
                // Nothing is cached when no template exists, so every later call for this key
                // queries the database again and returns null.
                log.warn("数据库中没有处于应用中的审核流程");
            }
        }
        return auditTemplate;
    }
}
