/*
 * Extends UserVo and nests a TaskParams and a SourceParams; since TaskParams also extends UserVo,
 * the UserVo fields can be set both here and at the task level.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.add;

import com.torvarex.material.universal.live.showset.vo.matrix.common.UserVo;

import java.io.Serializable;

public class MatrixAddVo extends UserVo implements Serializable {
    private TaskParams taskParams;
    private SourceParams sourceParams;
    public TaskParams getTaskParams() {
        return taskParams;
    }

    public SourceParams getSourceParams() {
        return sourceParams;
    }

    public void setTaskParams(TaskParams taskParams) {
        this.taskParams = taskParams;
    }

    public void setSourceParams(SourceParams sourceParams) {
        this.sourceParams = sourceParams;
    }
}
