/*
 * Maps a string type code to a callback target that carries a built-in server address.
 * getEnumByType resolves a constant from its code. getServerName obtains the Spring Environment
 * through SpringContext on every call, so a configuration change takes effect without changing the
 * enum.
 */
package com.torvarex.material.common.enums;

public enum CallBackTypeEnum {

    PCS("1", "pcs系统","http://api.pcs:82"),
    CMS("2", "新cms","http://cmsback.cms:8080"),

    ;
    private String type;

    private String desc;

    private String serverName;

    CallBackTypeEnum(String type, String desc,String serverName) {
        this.type = type;
        this.desc = desc;
        this.serverName = serverName;
    }

    /**
     * Calls type.equals, so a null argument throws NullPointerException rather than returning
     * null. An unknown code such as "3" returns null.
     */
    public static CallBackTypeEnum getEnumByType(String type) {
        CallBackTypeEnum enumRight = null;
        for (CallBackTypeEnum callBackTypeEnum : values()) {
            if (type.equals(callBackTypeEnum.getType())) {
                enumRight = callBackTypeEnum;
                break;
            }
        }
        return enumRight;
    }


    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getServerName() {
        // 配置项 callback.pcs / callback.cms 可改指回调地址，未配置时用内置地址
        return com.torvarex.material.system.config.SpringContext.getBean(org.springframework.core.env.Environment.class)
                .getProperty("callback." + name().toLowerCase(), serverName);
    }
}
