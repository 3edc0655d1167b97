/*
 * Message categories, each with a display name, an int type and a classkey. CMCPUSHINMAIL and CMC
 * share the classkey "cmc_notice", so a classkey does not identify a single constant. toString
 * returns the display name, so string concatenation shows that name and not the constant
 * identifier.
 */
package com.torvarex.material.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum MessageTypeEnum {

    PUBLISH("message_classkey_publish", 1, "publish"),
    EXAMINE("message_classkey_examine_account", 2, "account"),
    CMCPUSHINMAIL("开发环境消息通知", 3, "cmc_notice"),
    CMC("演示环境消息通知", 4, "cmc_notice"),

    /**
     * 消息类型
     */
    ARTICLE_MSG_PUSH("文稿推送消息类型", 5, "xbkp_article_push"),
    ARTICLE_AUDIT_MSG_PUSH("文稿审核消息类型", 6, "xbkp_audit");

    private String name;

    private int type;

    private String classkey;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getClasskey() {
        return classkey;
    }

    /**
     * The static block fills this map once, after all six constants exist. Types 1 to 6 are
     * distinct, so each put adds a new key. A repeated type would keep only the later constant.
     */
    private static final Map<Integer, MessageTypeEnum> INTToResource = new HashMap<>();

    static {
        for (MessageTypeEnum item : values()) {
            INTToResource.put(item.type, item);
        }
    }

    MessageTypeEnum(String name, int type, String classkey) {
        this.name = name;
        this.type = type;
        this.classkey = classkey;
    }

    /**
     * 根据类型值获取枚举
     *
     * @param type
     * @return
     */
    public static MessageTypeEnum getByType(Integer type) {
        // HashMap.get(null) returns null, so a null type falls through to the default just as an
        // unknown one does. For example, getByType(7) returns PUBLISH.
        MessageTypeEnum rt = INTToResource.get(type);
        if (rt != null) {
            return rt;
        }
        //默认返回类型值为1的枚举
        return INTToResource.get(1);
    }

    /**
     * 获取类型值
     *
     * @param resourceType
     * @return
     */
    public static Integer getType(MessageTypeEnum resourceType) {
        // Reads the field directly, so passing null throws NullPointerException.
        return resourceType.type;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
