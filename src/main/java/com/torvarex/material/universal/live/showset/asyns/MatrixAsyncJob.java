/*
 * Passes show-list changes to MatrixService on the taskExecutor pool, so the request thread
 * returns without waiting for the remote capture service. Each public method logs its input,
 * serialized as JSON or as plain values, and then makes one MatrixService call. The per-show
 * methods pass LiveShowSet objects through unchanged. The per-day methods first wrap the source
 * id, day and state in a MatrixRequestVo through buildRequest. @Async takes effect only when these
 * methods are called through the Spring proxy, and exceptions thrown on the pool thread never
 * reach the caller.
 */
package com.torvarex.material.universal.live.showset.asyns;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.universal.live.showset.service.MatrixService;
import com.torvarex.material.universal.live.showset.vo.matrix.common.MatrixRequestVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 节目单变化后异步同步信源管理（收录）服务的任务，调用方不等远端返回。
 * 线程里没有登录用户，MatrixService 用 ShowIncludeState 上记录的用户去请求。
 */
@Component
public class MatrixAsyncJob {

    private static final Logger log = LoggerFactory.getLogger(MatrixAsyncJob.class);

    @Autowired
    private MatrixService matrixService;

    /**
     * 新增节目：信源在收录时新增迁移（拆条）任务
     */
    @Async("taskExecutor")
    public void doAsyncAdd(LiveShowSet liveShowSet) {
        log.info("异步新增拆条任务：{}", JSONObject.toJSONString(liveShowSet));
        matrixService.addTaskByLiveShowSet(liveShowSet);
    }

    /**
     * 删除节目：删除该节目时段的任务
     */
    @Async("taskExecutor")
    public void doAsyncDelete(LiveShowSet liveShowSet) {
        log.info("异步删除拆条任务：{}", JSONObject.toJSONString(liveShowSet));
        matrixService.deteteTaskByLiveShowSet(liveShowSet);
    }

    /**
     * 修改节目：删除原时段的任务，再按修改后的节目新增
     */
    @Async("taskExecutor")
    public void doAsyncUpdate(LiveShowSet old, LiveShowSet updated) {
        // Both versions are passed so the service can remove tasks for the old time slot before it
        // adds tasks for the new one; a caller that passed only the updated show would leave the
        // old slot's tasks in place.
        log.info("异步修改拆条任务：{} -> {}", JSONObject.toJSONString(old), JSONObject.toJSONString(updated));
        matrixService.updateTaskByLiveShowSet(old, updated);
    }

    /**
     * 删除某天的节目单：删除信源当天的全部任务
     */
    @Async("taskExecutor")
    public void doAsyncDisable(Long sourceId, String day) {
        log.info("异步关闭收录，信源：{}，日期：{}", sourceId, day);
        // The state is null here, so disable gets a request that carries only the source and the
        // day.
        matrixService.disable(buildRequest(sourceId, day, null));
    }

    /**
     * 修改某天的收录状态：1 开启（补建收录任务和当天各节目的拆条任务），其余关闭（删除当天的全部任务）
     */
    @Async("taskExecutor")
    public void doAsyncMatrix(Long sourceId, String day, Integer state) {
        log.info("异步修改收录状态，信源：{}，日期：{}，状态：{}", sourceId, day, state);
        MatrixRequestVo matrixRequestVo = buildRequest(sourceId, day, state);
        // Integer.valueOf(1).equals(state) does not throw on a null state. Only exactly 1 enables,
        // while 0, 2 or null all go to disable and remove that day's tasks.
        if (Integer.valueOf(1).equals(state)) {
            matrixService.enable(matrixRequestVo);
        } else {
            matrixService.disable(matrixRequestVo);
        }
    }

    /**
     * Builds a request without checking its arguments, so null values are sent to MatrixService as
     * they are.
     */
    private MatrixRequestVo buildRequest(Long sourceId, String day, Integer state) {
        MatrixRequestVo matrixRequestVo = new MatrixRequestVo();
        matrixRequestVo.setSourceId(sourceId);
        matrixRequestVo.setDay(day);
        matrixRequestVo.setState(state);
        return matrixRequestVo;
    }
}
