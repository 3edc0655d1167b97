/*
 * A SpiderException that also carries an arbitrary payload, such as the login id that failed to
 * resolve.
 */
package com.torvarex.material.user.exception;

import com.torvarex.material.common.enums.ExceptionEnum;
import com.torvarex.spider.exception.SpiderException;

/**
 * 用户/CMC相关的业务异常：错误码、提示信息和附带数据（如CMC返回的data）
 */
public class UserException extends SpiderException {

    /**
     * Final and set only through the constructors. It may be null when a caller passes no payload.
     */
    private final Object data;

    public UserException(int errorCode, String message, Object data) {
        super(errorCode, message);
        this.data = data;
    }

    /**
     * Takes the code and the message from the enum, so the two always match that enum entry.
     */
    public UserException(ExceptionEnum exceptionEnum, Object data) {
        this(exceptionEnum.getErrorCode(), exceptionEnum.getMessage(), data);
    }

    public Object getData() {
        return data;
    }
}
