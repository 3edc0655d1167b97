/*
 * Response envelope made of a code, a message and an optional data payload. Code and message are
 * written together only through setCodeAndMessage, which the success, failure and 404 helpers wrap
 * with fixed codes.
 */
package com.torvarex.material.universal.column.vo;

import java.io.Serializable;

/**
 * 编目接口的返回结果：code为"0000"成功，"0001"失败，"0002"参数错误，"0003"、"0004"为业务校验失败；
 * message为说明，data为返回数据。
 */
public class ResultVo implements Serializable {

    public static final String CODE_SUCCESS = "0000";
    public static final String CODE_FAIL = "0001";
    /**
     * This code is outside the four-digit set, and within this class only set404 uses it.
     */
    public static final String CODE_NOT_FOUND = "404";

    private String code;

    private String message;

    private Object data;

    /**
     * 设置返回码和说明；code为空时按失败处理，message为空时取"操作失败"
     */
    public void setCodeAndMessage(String code, String message) {
        // Because of the null fallbacks, setSuccessMessage(null) still gives code "0000" but takes
        // the default failure wording as its message.
        this.code = code == null ? CODE_FAIL : code;
        this.message = message == null ? "操作失败" : message;
    }

    public void setSuccessMessage(String message) {
        setCodeAndMessage(CODE_SUCCESS, message);
    }

    public void setFailueMessage(String message) {
        setCodeAndMessage(CODE_FAIL, message);
    }

    /**
     * 请求的数据不存在
     */
    public void set404(String message) {
        setCodeAndMessage(CODE_NOT_FOUND, message);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
