/*
 * Contract for statistics over operation logs: each query method takes a
 * CrmsUniversalOperationLogVo as its filter and returns either SourceCountDto totals at system or
 * group scope or TopRankDto rankings, while isAdministrator and getUserGroupTitle describe the
 * current user.
 */
package com.torvarex.material.universal.log.service;

import com.torvarex.material.universal.log.dto.SourceCountDto;
import com.torvarex.material.universal.log.dto.TopRankDto;
import com.torvarex.material.universal.log.vo.CrmsUniversalOperationLogVo;

import java.util.List;

public interface CrmsUniversalLogAnalysisService {
    // 系统级汇总
    SourceCountDto sysCount(CrmsUniversalOperationLogVo log);

    // 分组级汇总
    SourceCountDto groupCount(CrmsUniversalOperationLogVo log);

    // 系统级上传TOP10
    List<TopRankDto> sysTop10Upload(CrmsUniversalOperationLogVo log);

    // 系统级下载TOP10
    List<TopRankDto> sysTop10Down(CrmsUniversalOperationLogVo log);

    // 分组级下载TOP10
    List<TopRankDto> groupTop10Down(CrmsUniversalOperationLogVo log);

    // 分组级下载排行
    List<TopRankDto> groupDownTrend(CrmsUniversalOperationLogVo log);

    //是否为管理员
    Boolean isAdministrator();

    // 用户分组名称
    String getUserGroupTitle();

    // 概览信息,总数
    Object generalAnalysis(CrmsUniversalOperationLogVo log);

    // 如果分组为空，就返回““
    String getUserGroupTitleIsEmpty();

    /**
     * Takes the whole log VO rather than an id; which of its fields select the rows is left to the
     * implementation.
     */
    void deleteBySourceId(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo);
}
