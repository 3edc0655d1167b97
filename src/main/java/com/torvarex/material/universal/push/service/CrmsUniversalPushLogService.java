package com.torvarex.material.universal.push.service;

import com.torvarex.material.common.model.CrmsUniversalPushLog;
import com.torvarex.material.universal.push.vo.CrmsUniversalPushLogVo;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

/**
 * Service for push log records. In the implementation, writes run in a transaction that rolls back
 * on any exception and joins a caller's transaction.
 */
public interface CrmsUniversalPushLogService {
    /**
     * 保存
     * @param crmsUniversalPushLog 实体
     */
    void save(CrmsUniversalPushLog crmsUniversalPushLog);

    /**
     * 批量保存
     * @param crmsUniversalPushLogList
     */
    void batchSave(List<CrmsUniversalPushLog> crmsUniversalPushLogList);


    /**
     * 更新信息
     * @param crmsUniversalPushLog 实体
     */
    void update(CrmsUniversalPushLog crmsUniversalPushLog);

    /**
     * 删除
     * @param id 主键
     */
    void delete(Long id);

    /**
     * 批量删除
     * @param ids
     */
    void deletesByIds(String ids);

    /**
     * 获得详情
     * @param id 主键
     * @return 实体
     */
    CrmsUniversalPushLog getById(Long id);

    /**
     * 翻页获取
     * @param crmsUniversalPushLogVo 实体
     * @return r
     */
    PageResult pageQuery(CrmsUniversalPushLogVo crmsUniversalPushLogVo);

    /**
     * 获取某平台下的推送日志
     * @param platformId
     * @return
     */
    List<CrmsUniversalPushLog> getByPlatformId(Integer platformId);

    /**
     * 根据条件查询分页日志信息，联合查询资源主表基本信息
     * @param crmsUniversalPushLogVo
     * @return
     */
    PageResult listAllLogsWithResourceBaseInfo(CrmsUniversalPushLogVo crmsUniversalPushLogVo);

    /**
     * 查询某个平台下是否具有某个资源的推送日志
     * @param platformId 平台id
     * @param resourceId 资源id
     * @return
     */
    List<CrmsUniversalPushLog> findLogsByPlatformIdAndResourceId(Integer platformId, Long resourceId);

    /**
     * 查询需要重试的日志
     * @return 日志列表
     */
    List<CrmsUniversalPushLog> getNeedRetry();

    /**
     * 批量进行单条插入、更新
     * @param pushLogList
     */
    void batchInsertOrUpdate(List<CrmsUniversalPushLog> pushLogList);

    /**
     * 根据稿件查询所有推送的日志
     * @param contentId
     * @return
     */
    List<CrmsUniversalPushLog> findLogsByContentId(Long contentId);

    /**
     * Returns the logs that belong to any of the given platform ids.
     */
    List<CrmsUniversalPushLog> findLogsByPlatformIds(List<Integer> platformIds);

    /**
     * Deletes logs by an expiry cut-off and returns the count that the DAO's delete reports.
     */
    int deleteByExpireTime(Date expireTime);
}
