/*
 * Carries the IDs of the tasks to delete as an array, alongside the user fields it inherits from
 * UserVo.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.delete;

import com.torvarex.material.universal.live.showset.vo.matrix.common.UserVo;

import java.io.Serializable;

/**
 *云导播删除任务实体
 */
public class TaskParamsDelete extends UserVo implements Serializable {
    private Long[] taskId;

    public Long[] getTaskId() {
        return taskId;
    }

    public void setTaskId(Long[] taskId) {
        this.taskId = taskId;
    }
}
