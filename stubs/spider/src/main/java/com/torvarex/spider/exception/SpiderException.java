// Stand-in for the maker's base library (com.torvarex.spider), which no registry serves:
// the unchecked business error, with an error code.
package com.torvarex.spider.exception;

public class SpiderException extends RuntimeException {

    private final Integer errorCode;

    public SpiderException(String msg) {
        this(500, msg);
    }

    public SpiderException(Integer errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
