/*
 * Request body for deleting cloud-director tasks: the inherited user fields plus a
 * TaskParamsDelete naming the task IDs, which stays null until set.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.delete;

import com.torvarex.material.universal.live.showset.vo.matrix.common.UserVo;

import java.io.Serializable;

/**
 *云导播删除任务实体
 */
public class MatrixDeleteVo extends UserVo implements Serializable {
    /**
     * 任务参数
     */
    private TaskParamsDelete taskParams;

    public TaskParamsDelete getTaskParams() {
        return taskParams;
    }

    public void setTaskParams(TaskParamsDelete taskParams) {
        this.taskParams = taskParams;
    }
}
