/*
 * Maps service result codes to a message string and a readable description. The codes are 0, 40001
 * to 40008 and 50001, and in every entry the message equals the constant's name.
 */
package com.torvarex.material.common.enums;

public enum  WPSErrorCodeEnum {
    /**
     * OK	int	0，服务处理正常；非0，服务处理异常
     * message	string	OK，服务处理正常；其他错误描述见下文
     * description	string	结果描述，可用于接口调用错误时，排查问题解决；如接口调用成功，内容为空。
     */
    OK(0,"OK","服务处理正常"),
    UserNotLogin(40001,"UserNotLogin","用户未登录"),
    SessionExpired(40002,"SessionExpired","token过期"),
    PermissionDenied(40003,"PermissionDenied","用户无权限访问"),
    NotExists(40004,"NotExists","资源不存在"),
    InvalidArgument(40005,"InvalidArgument","参数错误"),
    SpaceFull(40006,"SpaceFull","保存空间已满"),
    CustomMsg(40007,"CustomMsg","自定义错误提示，前端页面将显示此错误内容"),
    FnameConflict(40008,"FnameConflict","文件重命名冲突"),
    ServerError(50001,"ServerError","系统内部错误"),
    ;

    WPSErrorCodeEnum(int code, String message, String description){
        this.code = code;
        this.message = message;
        this.description = description;
    }

    private int code;
    private String message;
    private String description;

    /**
     * No method looks up a constant by code, so translating a received int requires scanning
     * values() at the call site.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
