/*
 * Contract for Kafka message task records. It has the usual CRUD and paged query, plus a
 * no-argument lookup of the tasks to retry.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;
import com.torvarex.material.product.vo.KafkaMessageTaskVo;
import com.torvarex.spider.base.PageResult;

import java.util.List;

public interface KafkaMessageTaskService {

    /* 单个保存 */
    void save(KafkaMessageTask task);
    /* 批量保存 */
    void batchSave(List<KafkaMessageTask> entitys);
    /* 修改 */
    void update(KafkaMessageTask task);
    /* 单个删除 */
    void delete(Long id);
    /* 根据id查询 */
    KafkaMessageTask getById(Long id);
    /* 根据ids批量删除 多个id用逗号,隔开 */
    void deletesByIds(String ids);
    /* 分页查询 */
    PageResult pageQuery(KafkaMessageTaskVo vo);

    /**
     * Takes no arguments and returns a list of tasks.
     */
    List<KafkaMessageTask> getNeedRetrySendTask();
}
