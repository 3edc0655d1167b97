package com.torvarex.material.universal.streamMatrix.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductMainResource;

/**
 * 流矩：信源管理（收录）服务按任务的转码输出码流（streamMatrixPipeline）继续处理已入库的收录素材
 */
public interface StreamMatrixService {

    /**
     * 收录素材入库后通知流矩。入库参数columns中带streamMatrixPipeline时才通知，否则什么都不做；
     * 通知失败只记日志。
     *
     * @param columns 入库参数中的columns（收录任务的meta：customizedTitle、transit、streamMatrixPipeline）
     * @param productMainResource 入库生成的主资源
     */
    void callback(JSONObject columns, ProductMainResource productMainResource);
}
