/*
 * An enum of result code strings plus separate message strings. The codes and messages are linked
 * only by naming, not by any field.
 */
package com.torvarex.material.common.constant;

public class ResultCodes {

    public enum Code {

        /**
         * NO_DATA and EXCEPTION use 0001 and 0002, which ApiConstant gives to failure and
         * parameter error, so the same code means different things in the two classes.
         */
        SUCCESS("0000"),
        NO_DATA("0001"),
        EXCEPTION("0002");

        private final String value;

        Code(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static final String MSG_SUCCESS = "处理成功";
    public static final String MSG_FAILD = "系统处理失败，请查看返回提示和日志";
    public static final String MSG_EXCEPTION = "系统异常，请稍后再试";
    public static final String MSG_NO_DATA = "该条件下无数据";
    public static final String MSG_NO_SITEID = "租户ID没有对应的站点id";

}
