/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for every field. The
 * field names serve as the message keys of one import task, so renaming a field changes the
 * message.
 */
package com.torvarex.material.universal.dxhpush;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 东西湖媒资库入库任务（taskList中的一项），按字段名序列化为接口报文。
 */
@Data
public class DxhResourceImportTaskModel implements Serializable {

    /**
     * 任务ID
     */
    private String id;

    /**
     * 资源名称
     */
    private String name;

    /**
     * Plain String, passed through as given.
     */
    private String tenantId;

    /**
     * 资源在本系统的ID（contentSourceId）
     */
    private String sourceId;

    /**
     * 资源类型：0视频，1音频，3图片
     */
    private int resourceType;

    /**
     * 来源类型
     */
    private int sourceType;

    /**
     * 来源系统
     */
    private String sourceSystem;

    private String creatorId;

    private String creatorName;

    /**
     * 创建时间 yyyy-MM-dd HH:mm:ss
     */
    private String created;

    /**
     * 时长（视频为帧数）
     */
    private Long duration;

    /**
     * 关键帧信息（KeyFrameInfoModel数组的JSON）
     */
    private String keyfrmeInfo;

    /**
     * 文件列表
     */
    private List<FileModel> files;

    /**
     * 文件访问域名
     */
    private String workStation;
}
