package com.torvarex.material.vms.service;

/**
 * 供 VMS 读取的资源详情。
 */
public interface ResourceForVmsService {

    /**
     * 视频资源（contentSourceId）的详情：{"video": [详情]}，资源不存在或不是视频时数组为空
     */
    Object getVideoById(String contentSourceId);

    /**
     * 音频资源（contentSourceId）的详情，格式同视频：{"video": [详情]}，资源不存在或不是音频时数组为空
     */
    Object getAudioById(String contentSourceId);
}
