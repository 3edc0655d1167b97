package com.torvarex.material.product.jiangsu.service;

/**
 * 江苏目录数据转存到素材库
 */
public interface JiangSuTransportService {

    /**
     * 分批把 allcatalogue 的记录作为该租户的资源入库
     *
     * @param tenantId 资源所属租户
     * @param tryNum   最多处理的批数，为空时处理到没有记录为止
     * @param eachSize 每批条数，为空时 100
     * @param start    从第几条记录开始（按 id 排序，从 0 起），为空时 0
     * @param mode     "1"：文件下载到主存储后入库；其他（默认 "0"）：只迁移数据，文件保留原地址
     */
    void doTransport(String tenantId, Integer tryNum, Integer eachSize, Integer start, String mode);
}
