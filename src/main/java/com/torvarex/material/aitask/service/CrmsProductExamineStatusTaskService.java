/*
 * Declares the operations on a resource's AI task and manual tag records, keyed by
 * contentSourceId. In the implementation both list methods run the same query. findAiResult folds
 * the records into one FixTags, and deleteByContentIds clears them when resources are removed.
 */
package com.torvarex.material.aitask.service;

import com.torvarex.material.aitask.dto.FixTags;
import com.torvarex.material.common.model.CrmsProductExamineStatusTask;

import java.util.List;

/**
 * 资源的AI任务（打标签、审核）及人工标签记录（crms_product_examine_status_task）。
 */
public interface CrmsProductExamineStatusTaskService {

    /**
     * Inserts one record through the DAO's save.
     */
    void save(CrmsProductExamineStatusTask crmsProductExamineStatusTask);

    /**
     * Inserts several records through the DAO's batchSave.
     */
    void batchSave(List<CrmsProductExamineStatusTask> crmsProductExamineStatusTasks);

    /**
     * 资源（contentSourceId）的全部任务记录
     */
    List<CrmsProductExamineStatusTask> getListByContentId(String contentId);

    /**
     * 资源（contentSourceId）的全部任务记录
     */
    List<CrmsProductExamineStatusTask> getTaskByContentSourceId(String contentSourceId);

    /**
     * 资源最近的AI标签（按租户置信度过滤）、人工标签和AI审核结果；没有的项为 null
     */
    FixTags findAiResult(String contentSourceId);

    /**
     * 删除资源的全部任务记录
     */
    void deleteByContentIds(List<String> contentSourceIds);
}
