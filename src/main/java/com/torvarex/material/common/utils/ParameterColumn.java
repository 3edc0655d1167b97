/*
 * Immutable holder for one API parameter's check rules, set once through the constructor. Getters
 * expose the name, the value type code and the required flag.
 */
package com.torvarex.material.common.utils;

/**
 * 接口参数校验的列定义（见 universal.column.util.ApiUtil.checkParamters）。
 */
public class ParameterColumn {

    /**
     * 参数名
     */
    private final String name;
    /**
     * 值类型：1 整型，2 字符串，3 布尔，4 JSON对象，5 JSON数组（Constant.SQL_QUERY_TYPE_*）
     */
    private final int type;
    /**
     * 查询方式（Constant.SQL_QUERY_TYPE_0 = sql查询）
     */
    private final int queryType;
    /**
     * 为 true 时参数必须存在且非空
     */
    private final boolean nullFlag;
    /**
     * 默认值
     */
    private final Object defaultValue;
    /**
     * 参数说明
     */
    private final String description;

    /**
     * Arguments are stored as given, with no checks, so a null name or an unknown type code is
     * kept unchanged.
     */
    public ParameterColumn(String name, int type, int queryType, boolean nullFlag, Object defaultValue, String description) {
        this.name = name;
        this.type = type;
        this.queryType = queryType;
        this.nullFlag = nullFlag;
        this.defaultValue = defaultValue;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isNullFlag() {
        return nullFlag;
    }
}
