/*
 * Lists the supported delivery channels, each pairing a code string with a display label.
 */
package com.torvarex.material.common.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：发送类型枚举类
 */
public enum SendoutTypeEnum {
    /**
     * 通讯类型
     */
    IN_MAIL("in_mail", "站内信")
    ,SMS("sms","短信")
    ,WECHAT("wechat","微信")
    ,APP_PUSH("app_push", "app推送")
    ;

    private String sendoutType;
    private String message;

    public String getSendoutType() {
        return sendoutType;
    }

    public String getMessage() {
        return message;
    }

    SendoutTypeEnum(String sendoutType, String message) {
        this.message = message;
        this.sendoutType = sendoutType;
    }

    /**
     * Builds a new list on each call, holding the codes in declaration order: in_mail, sms,
     * wechat, app_push. Callers may modify it without affecting the enum.
     */
    public static List<String> getAllSendoutType() {
        List<String> sendOutList = new ArrayList<>();
        for (SendoutTypeEnum sendoutTypeEnum : values()) {
            sendOutList.add(sendoutTypeEnum.getSendoutType());
        }
        return sendOutList;
    }
}
