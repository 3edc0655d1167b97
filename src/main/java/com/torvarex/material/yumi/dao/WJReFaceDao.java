/*
 * Data access for face re-search tasks, with one query added to the inherited BaseDao methods.
 */
package com.torvarex.material.yumi.dao;

import com.torvarex.material.yumi.po.WJReFacePo;
import com.torvarex.spider.base.BaseDao;

import org.springframework.stereotype.Repository;

/**
 * 人脸翻库任务表 crms_wj_reface_task。
 */
@Repository
public class WJReFaceDao extends BaseDao<WJReFacePo> {

    /**
     * 资源最近一次的人脸翻库任务，没有时为 null
     */
    public WJReFacePo findLatestByContentSourceId(String contentSourceId) {
        // MyBatis selectOne throws when the statement returns more than one row, so the mapped SQL
        // must limit its result to the single latest task.
        return sqlSessionTemplate.selectOne(statement("findLatestByContentSourceId"), contentSourceId);
    }
}
