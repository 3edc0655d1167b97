/*
 * An unchecked business error whose message is the given enum entry's message. Passing a null
 * entry throws NullPointerException while the exception is being built.
 */
package com.torvarex.material.common.excption;

import com.torvarex.material.common.enums.ExceptionEnum;

/**
 * 业务异常（非受检），消息取自 ExceptionEnum。
 */
public class CommonException extends RuntimeException {

    public CommonException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum.getMessage());
    }
}
