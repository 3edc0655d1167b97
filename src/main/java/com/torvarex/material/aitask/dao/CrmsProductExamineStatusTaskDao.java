/*
 * Reads and deletes rows of crms_product_examine_status_task through the inherited
 * sqlSessionTemplate and its statement names. The task service reads a resource's rows through
 * findByContentId to list them and to build FixTags, and calls deleteByContentIds when resources
 * are removed.
 */
package com.torvarex.material.aitask.dao;

import com.torvarex.material.common.model.CrmsProductExamineStatusTask;
import com.torvarex.spider.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 资源的AI任务（打标签、审核）及人工标签记录表 crms_product_examine_status_task，contentid 为资源的 contentSourceId。
 */
@Repository
public class CrmsProductExamineStatusTaskDao extends BaseDao<CrmsProductExamineStatusTask> {

    /**
     * 资源的全部任务记录，按id先后
     */
    public List<CrmsProductExamineStatusTask> findByContentId(String contentId) {
        return sqlSessionTemplate.selectList(statement("findByContentId"), contentId);
    }

    /**
     * 删除资源的全部任务记录
     */
    public int deleteByContentIds(List<String> contentIds) {
        // A null or empty list returns 0 before any statement runs, so an empty id list never
        // reaches the delete statement.
        if (contentIds == null || contentIds.isEmpty()) {
            return 0;
        }
        // The statement gets a new ArrayList holding the caller's ids, not the caller's list
        // object.
        return sqlSessionTemplate.delete(statement("deleteByContentIds"), new ArrayList<>(contentIds));
    }
}
