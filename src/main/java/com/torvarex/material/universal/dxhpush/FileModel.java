/*
 * One file entry of an import task, with accessors from Lombok @Data. The int flags default to 0,
 * so an unset includeAudio or includeVideo reads as no.
 */
package com.torvarex.material.universal.dxhpush;

import java.io.Serializable;

import lombok.Data;

/**
 * 东西湖媒资库入库任务中的一个文件。
 */
@Data
public class FileModel implements Serializable {

    private String id;

    /**
     * 文件来源描述（SourceInfo XML）
     */
    private String source;

    /**
     * 文件类型：5视频，6音频，9图片
     */
    private int fileType;

    private Long fileSize;

    private int channel;

    /**
     * 是否含音频：0否，1是
     */
    private int includeAudio;

    /**
     * 是否含视频：0否，1是
     */
    private int includeVideo;
}
