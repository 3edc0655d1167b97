/*
 * One key frame of a pushed video, with accessors from Lombok @Data. A list of these is serialized
 * to JSON for the task's keyfrmeInfo field.
 */
package com.torvarex.material.universal.dxhpush;

import java.io.Serializable;

import lombok.Data;

/**
 * 东西湖媒资库入库任务中视频的关键帧信息。
 */
@Data
public class KeyFrameInfoModel implements Serializable {

    private String name;

    /**
     * 资源ID（contentSourceId）
     */
    private String resourceId;

    /**
     * 关键帧位置（帧数）
     */
    private long timeCode;

    /**
     * height and width are boxed and may be null, unlike timeCode and storageType, which default
     * to 0.
     */
    private Integer height;

    private Integer width;

    /**
     * 存储类型
     */
    private int storageType;
}
