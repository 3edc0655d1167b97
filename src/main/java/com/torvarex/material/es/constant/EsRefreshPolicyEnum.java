/*
 * Maps each write-refresh choice to the Elasticsearch refresh policy, so callers such as
 * deleteDocByDBId can pass NONE or IMMEDIATE and get the client value.
 */
package com.torvarex.material.es.constant;

import org.elasticsearch.action.support.WriteRequest;

/**
 * 写入后索引的刷新方式
 */
public enum EsRefreshPolicyEnum {
    /** 不等待刷新 */
    NONE(WriteRequest.RefreshPolicy.NONE),
    /** 立即刷新，写完即可查到 */
    IMMEDIATE(WriteRequest.RefreshPolicy.IMMEDIATE);

    private final WriteRequest.RefreshPolicy policy;

    EsRefreshPolicyEnum(WriteRequest.RefreshPolicy policy) {
        this.policy = policy;
    }

    public WriteRequest.RefreshPolicy getPolicy() {
        return policy;
    }
}
