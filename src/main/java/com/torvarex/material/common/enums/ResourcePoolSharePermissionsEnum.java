/*
 * Enumerates nine operations a shared resource pool can allow, each constant holding only a
 * display label returned by getName.
 */
package com.torvarex.material.common.enums;

public enum ResourcePoolSharePermissionsEnum {

    upload("上传"), delete("删除"), rename("重命名"), ai("AI分析"),
    onlineEdit("在线编辑"), addWatermark("添加水印"), titleAndEnd("片头片尾"), share("分享"), publish("发布");

    private  String name;

    ResourcePoolSharePermissionsEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
