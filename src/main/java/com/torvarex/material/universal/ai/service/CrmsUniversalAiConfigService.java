package com.torvarex.material.universal.ai.service;

/**
 * 租户AI配置（CrmsUniversalAiConfig及其关联栏目CrmsUniversalAiConfigCatalog）。
 * 目前代码中只注入（MainResourceAsyncService），没有调用任何方法。
 */
public interface CrmsUniversalAiConfigService {
}
