/*
 * Forwards each push-log query to a named mapper statement, passing a single value, a parameter
 * map or null. It returns the rows, a page result or an affected-row count. Map keys are the names
 * the statements read, so they must keep matching the statement parameters.
 */
package com.torvarex.material.universal.push.dao;

import com.torvarex.material.common.model.CrmsUniversalPushLog;
import com.torvarex.material.universal.push.vo.CrmsUniversalPushLogVo;
import com.torvarex.spider.base.BaseDao;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 推送日志（crms_universal_push_log，主键 log_id）的数据访问。
 * 每个平台、每个资源（content_source_id）一行，重推时更新这一行。
 */
@Repository
public class CrmsUniversalPushLogDao extends BaseDao<CrmsUniversalPushLog> {

    public List<CrmsUniversalPushLog> getByPlatformId(Integer platformId) {
        return selectList("getByPlatformId", platformId);
    }

    /**
     * 分页查询日志，带资源的标题、关键帧和上传人
     */
    public PageResult listAllLogsWithResourceBaseInfo(CrmsUniversalPushLogVo crmsUniversalPushLogVo) {
        return page("listAllLogsWithResourceBaseInfo", crmsUniversalPushLogVo);
    }

    public List<CrmsUniversalPushLog> findLogsByPlatformIdAndResourceId(Integer platformId, Long resourceId) {
        Map<String, Object> param = new HashMap<>();
        param.put("platformId", platformId);
        // The resource id goes under the key contentId, not resourceId.
        param.put("contentId", resourceId);
        return selectList("findLogsByPlatformIdAndResourceId", param);
    }

    /**
     * 推送失败、且平台开启了重试（或为内置平台，不在平台表中）的日志
     */
    public List<CrmsUniversalPushLog> getNeedRetry() {
        // Passes null because the statement takes no parameter.
        return selectList("getNeedRetry", null);
    }

    /**
     * 批量写入推送结果；同一平台同一资源已有日志时更新该行并累加推送次数
     */
    public int batchInsertOrUpdate(List<CrmsUniversalPushLog> pushLogList) {
        // A null or empty list returns 0 without touching the database.
        if (pushLogList == null || pushLogList.isEmpty()) {
            return 0;
        }
        // Uses the SqlSessionTemplate directly with the whole list as one parameter; the result is
        // the row count MyBatis reports for that one insert.
        return sqlSessionTemplate.insert(statement("batchInsertOrUpdate"), pushLogList);
    }

    public List<CrmsUniversalPushLog> findLogsByContentId(Long contentId) {
        return selectList("findLogsByContentId", contentId);
    }

    public List<CrmsUniversalPushLog> findLogsByPlatformIds(List<Integer> platformIds) {
        // Null or empty ids return a new, mutable empty list instead of querying.
        if (platformIds == null || platformIds.isEmpty()) {
            return new ArrayList<>();
        }
        return selectList("findLogsByPlatformIds", platformIds);
    }
}
