// Stand-in for the maker's base library (com.torvarex.spider), which no registry serves:
// the result envelope of a call (state 200 is success).
package com.torvarex.spider.base;

import java.io.Serializable;

public class ResultDTO<T> implements Serializable {

    public static final int SUCCESS_STATE = 200;

    public static final int FAIL_STATE = 500;

    private int state = SUCCESS_STATE;

    private String message;

    private T data;

    public static <T> ResultDTO<T> success() {
        return success(null);
    }

    public static <T> ResultDTO<T> success(T data) {
        ResultDTO<T> result = new ResultDTO<>();
        result.setData(data);
        return result;
    }

    public static <T> ResultDTO<T> fail() {
        return fail(null);
    }

    public static <T> ResultDTO<T> fail(String message) {
        ResultDTO<T> result = new ResultDTO<>();
        result.setState(FAIL_STATE);
        result.setMessage(message);
        return result;
    }

    public boolean isSuccess() {
        return state == SUCCESS_STATE;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
