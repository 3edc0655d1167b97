/*
 * Rebuilds one main resource's search document off the request thread, by handing its single ID to
 * ESService.saveEsByIdList with the article document type.
 */
package com.torvarex.material.es.service;

import com.torvarex.material.common.enums.DocEnum;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 异步重建单个媒资主资源的ES文档
 */
@Service
public class RpESAsyncService {

    private static final Logger log = LoggerFactory.getLogger(RpESAsyncService.class);

    @Autowired
    private ESService esService;

    /**
     * 从数据库读出资源，写入其租户的媒资主资源索引
     *
     * @param mainResourceId 资源主键
     * @param previewDomain  预览域名
     */
    @Async("taskExecutor")
    public void executeRefreshEsAsync(Long mainResourceId, String previewDomain) {
        try {
            // tenantId is passed as null. Exceptions are logged here because an async void method
            // has no caller to receive them.
            esService.saveEsByIdList(DocEnum.DOC_ENUM_ARTICLE.getType(), null, Collections.singletonList(mainResourceId), previewDomain);
        } catch (Exception e) {
            log.error("刷新资源{}的ES文档失败", mainResourceId, e);
        }
    }
}
