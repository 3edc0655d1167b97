// Stand-in for the maker's base library (com.torvarex.spider), which no registry serves:
// system result codes.
package com.torvarex.spider.code;

public enum SystemContants {

    SUCCESS(200, "success");

    private final int code;

    private final String message;

    SystemContants(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
