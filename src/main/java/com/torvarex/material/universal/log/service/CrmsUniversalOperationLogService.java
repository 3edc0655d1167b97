package com.torvarex.material.universal.log.service;

import com.torvarex.material.common.model.CrmsUniversalOperationLog;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.product.vo.ManualVerifyBatchHandleVo;
import com.torvarex.material.product.vo.ManualVerifyHandleVo;
import com.torvarex.material.universal.log.vo.CrmsUniversalOperationLogVo;
import com.torvarex.material.universal.log.vo.OperateLogQuery;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

/**
 * Writes take OperateLogVo, while updates and reads by id use the CrmsUniversalOperationLog model.
 */
public interface CrmsUniversalOperationLogService {

    /**
     * 保存数据
     * @param bean
     * @return void
     */
    void save(OperateLogVo bean);

    /**
     * 批量保存数据
     * @param bean
     * @return void
     */
    void batchSave(List<OperateLogVo> bean);


    /**
     * 更新操作日志
     * @param bean
     * @return void
     */
    void update(CrmsUniversalOperationLog bean);

    /**
     * 删除操作日志
     * @param idd
     * @return void
     */
    void delete(Long idd);

    /**
     * 通过主键查询对应实体
     * @param idd
     * @return com.torvarex.material.common.model.CrmsUniversalOperationLog
     */
    CrmsUniversalOperationLog getById(Long idd);

    /**
     * 批量删除
     * @param ids
     * @return void
     */
    void deletesByIds(String ids);

    /**
     * 分页查询对应条件
     * @param bean
     * @return com.torvarex.spider.base.PageResult
     */
    PageResult pageQuery(CrmsUniversalOperationLogVo bean);

    /**
     * 通过主键集合批量查询对应实体
     * @param ids
     * @return java.util.List<com.torvarex.material.common.model.CrmsUniversalOperationLog>
     */
    List<CrmsUniversalOperationLog> getByIds(List<Long> ids);

    /**
     * 删除超过该时间的操作日志
     * @param expireTime
     * @return int
     */
    int deleteByExpireTime(Date expireTime);


    /**
     * Returns a primitive long, so the result is never null.
     */
    long countByType(OperateLogQuery operateLogQuery);

    /**
     * 节目统计
     */
    List getStatisticTop(MainPublishResourceQuery query, Integer limit);

    /**
     * 节目统计
     */
    List getProgramTop(MainPublishResourceQuery query);

    /**
     * Returns source ids as Long, while TopRankDto holds sourceId as a String, so callers
     * combining the two must convert.
     */
    List<Long> findSourceIdsByTypeAndSourceIds(List<Long> sourceIdList, Integer type, String tenantId);

    /**
     * 根据查询条件获取操作日志
     * @param operateLogQuery
     */
    List<CrmsUniversalOperationLogVo> findByQuery(OperateLogQuery operateLogQuery);

    /**
     * 单个资源的人工审核处理
     * @param crmsUniversalOperationLogVo
     */
    void handle(ManualVerifyHandleVo crmsUniversalOperationLogVo);

    /**
     * 批量资源的人工审核处理
     * @param crmsUniversalOperationLogVo
     */
    void handleBatch(ManualVerifyBatchHandleVo crmsUniversalOperationLogVo);
}
