package com.torvarex.material.product.dto.wps;

import java.util.List;

import lombok.Data;

/**
 * WPS回调的返回体：成功时带file、user、users或histories；失败时带code（见WPSErrorCodeEnum）、
 * message和desc
 *
 */
@Data
public class WPSFileData {
    /**
     * 错误码，0或为空表示成功
     */
    private Integer code;
    /**
     * 错误信息
     */
    private String message;
    /**
     * 错误描述
     */
    private String desc;
    /**
     * 文件信息
     */
    private WPSFileObject file;
    /**
     * 当前用户信息
     */
    private WPSUserObject user;
    /**
     * 批量用户信息
     */
    private List<WPSUserObject> users;
    /**
     * 历史版本
     */
    private List<WPSFileHistory> histories;
}
