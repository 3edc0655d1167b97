/*
 * Holds task status codes as strings from "-2" to "4" with descriptions. No lookup by code is
 * provided, so callers compare getType() values themselves.
 */
package com.torvarex.material.common.enums;

public enum TaskKafkaStatusEnum {

    CANCEL("-2", "取消"),
    DELETE("-1", "删除"),
    WAITING("0", "等待执行"),
    EDIT("1", "编辑"),
    DOING("2", "正在执行"),
    SUCCESS("3", "成功"),
    FAILURE("4", "失败");

    private String type;
    private String description;

    public String getType(){
        return type;
    }
    public String getDescription() {
        return description;
    }
    TaskKafkaStatusEnum(String type, String description){
        this.type = type;
        this.description = description;
    }
}
