/*
 * Carries the inputs of one AI task to AiTaskServiceImpl.excuteAiVideoTag. That method loads the
 * resource by id, passes user to the task record builder and maps aiType to a task type. A null
 * aiType or one outside 1, 2, 4 and 5 makes it return without doing anything.
 */
package com.torvarex.material.aitask.vo;

import com.torvarex.material.common.model.User;
import java.io.Serializable;

/**
 * 发起一个AI任务的参数：资源id、发起人、AI任务类型
 * （1 视频/音频打标签，2 图片打标签，4 视频/音频审核，5 图片审核）。
 */
public class AitaskAsyncVo implements Serializable {

    /** 资源（ProductMainResource）id */
    private Long id;

    /** 发起人 */
    private User user;

    /** AI任务类型 */
    private Integer aiType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getAiType() {
        return aiType;
    }

    public void setAiType(Integer aiType) {
        this.aiType = aiType;
    }
}
