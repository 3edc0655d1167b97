/*
 * Gives each click type a string for app_click_type; with no constants declared, values() is
 * empty.
 */
package com.torvarex.material.common.enums;

/**
 * CMC消息的点击跳转类型，getType 的值写入消息的 app_click_type。
 * 代码中没有任何调用方选用具体的跳转类型（SendMessageVo.appClickTypeEnum 从未被赋值），
 * 因此这里不声明常量。
 */
public enum AppClickTypeEnum {
    ;

    private final String type;

    AppClickTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
