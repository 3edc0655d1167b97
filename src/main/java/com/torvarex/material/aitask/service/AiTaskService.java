package com.torvarex.material.aitask.service;

import com.torvarex.material.aitask.vo.AitaskAsyncVo;

/**
 * AI打标签、AI审核（外部AI服务）。
 */
public interface AiTaskService {

    /**
     * 以图搜图：图片的AI标签中置信度最高（且达到租户置信度）的一个，识别不出或调用失败时为 null
     */
    String aiTagByImageUrl(String url);

    /**
     * 对资源执行一个AI任务（aiType 1 视频/音频打标签，2 图片打标签，4 视频/音频审核，5 图片审核）：
     * 记录任务，调用AI服务，保存结果并更新资源的AI状态
     */
    void excuteAiVideoTag(AitaskAsyncVo aitaskAsyncVo);
}
