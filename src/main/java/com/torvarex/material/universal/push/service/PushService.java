/*
 * Declares the push operations for a product main resource: a manual push to platforms the user
 * picked, an auto push driven by a string of resource ids, a retry from selected push logs, a JSON
 * conversion, and pushVms.
 */
package com.torvarex.material.universal.push.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.CrmsUniversalPushLog;
import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.common.model.ProductMainResource;

import java.util.ArrayList;
import java.util.List;

public interface PushService {

    /**
     * 手动推送，包含用户指定的推送接口的信息
     * @param productMainResource 需要推送的资源的实例
     * @param platformManageList 手动选择的平台的信息
     */
    void manualPush(ProductMainResource productMainResource, List<CrmsUniversalPushPlatformManage> platformManageList);

    /**
     * 自动推送，指的是入库时根据预设信息进行的推送。
     * @param resourceIds 自动推送的资源主键列表。根据主键进行自动推送逻辑
     */
    void autoPush(String resourceIds);


    /**
     * 重试推送的方法
     * @param pushLogList 被挑选出的需要进行重试的推送日志
     */
    void retryPush(List<CrmsUniversalPushLog> pushLogList);

    /**
     * Returns the resource as a fastjson JSONObject; this interface fixes no field mapping.
     */
    JSONObject convertProductMainResourceToCmcJson(ProductMainResource productMainResource);

    /**
     * Takes a concrete ArrayList rather than a List, so callers must pass that type.
     */
    void pushVms(ProductMainResource product, ArrayList<CrmsUniversalPushPlatformManage> platformManageList);
}
