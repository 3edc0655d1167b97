/*
 * Privilege codes for catalog and resource operations. Each has a code string equal to its
 * constant name, a Chinese label and an Integer type from 1 to 15. The static helpers build a new
 * collection on each call by walking values() in declaration order: the code list, code to type,
 * type-as-string to code, type-as-string to false, and the set of types. Edits made by one caller
 * never reach another.
 */
package com.torvarex.material.common.enums;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.assertj.core.util.Lists;

public enum PrivilegeCodeEnum {

    /**
     * 栏目新增
     */
    CATALOG_ADD("CATALOG_ADD", "栏目新增", 1),

    /**
     * 栏目修改
     */
    CATALOG_UPDATE("CATALOG_UPDATE", "栏目修改", 2),

    /**
     * 栏目删除
     */
    CATALOG_DEL("CATALOG_DEL", "栏目删除", 3),

    /**
     * 栏目查看
     */
    CATALOG_SEE("CATALOG_SEE", "栏目查看", 4),

    /**
     * 资源删除
     */
    RESOURCE_DEL("RESOURCE_DEL", "资源删除", 5),

    /**
     * 资源编目
     */
    RESOURCE_COLUMN("RESOURCE_COLUMN", "资源编目", 6),

    /**
     * 资源上传
     */
    RESOURCE_UPLOAD("RESOURCE_UPLOAD", "资源上传", 7),

    /**
     * 资源移动
     */
    RESOURCE_MOVE("RESOURCE_MOVE", "资源移动", 8),

    /**
     * 资源下载
     */
    RESOURCE_DOWN("RESOURCE_DOWN", "资源下载", 9),

    /**
     * 栏目移动
     */
    CATALOG_MOVE("CATALOG_MOVE", "栏目移动", 10),

    /**
     * 提交审核
     */
    COMMIT_AUDIT("COMMIT_AUDIT", "提交审核", 11),

    /**
     * 资源转码
     */
    RESOURCE_TRANSCODE("RESOURCE_TRANSCODE", "资源转码", 12),

    /**
     * 资源查看
     */
    RESOURCE_SEE("RESOURCE_SEE", "资源查看", 13),

    /**
     * 资源共享
     */
    RESOURCE_SHARE("RESOURCE_SHARE", "资源共享", 14),

    /**
     * 资源复制
     */
    RESOURCE_COPY("RESOURCE_COPY", "资源复制", 15);
    ;


    private String code;
    private String message;
    private Integer type;

    PrivilegeCodeEnum(String code, String message, Integer type) {
        this.code = code;
        this.message = message;
        this.type = type;
    }


    public String getMessage() {
        return message;
    }


    public String getCode() {
        return code;
    }


    public Integer getType() {
        return type;
    }


    /**
     * Returns 15 codes in declaration order, starting with CATALOG_ADD and ending with
     * RESOURCE_COPY.
     */
    public static List<String> getCodeList() {
        List<String> codeList = Lists.newArrayList();

        for (PrivilegeCodeEnum privilegeCodeEnum : PrivilegeCodeEnum.values()) {
            codeList.add(privilegeCodeEnum.getCode());
        }

        return codeList;
    }

    /**
     * The reverse of getTypeCodeMap. For example, "RESOURCE_DOWN" maps to 9. Codes are distinct,
     * so no entry is overwritten.
     */
    public static Map<String, Integer> getCodeTypeMap() {
        Map<String, Integer> map = Maps.newHashMap();

        for (PrivilegeCodeEnum privilegeCodeEnum : PrivilegeCodeEnum.values()) {
            map.put(privilegeCodeEnum.getCode(), privilegeCodeEnum.getType());
        }

        return map;
    }

    /**
     * Keys are types converted with String.valueOf, so look up "9" and not 9. "9" yields
     * "RESOURCE_DOWN".
     */
    public static Map<String, String> getTypeCodeMap() {
        Map<String, String> map = Maps.newHashMap();

        for (PrivilegeCodeEnum privilegeCodeEnum : PrivilegeCodeEnum.values()) {
            map.put(String.valueOf(privilegeCodeEnum.getType()), privilegeCodeEnum.getCode());
        }

        return map;
    }

    /**
     * Every type, keyed as a string from "1" to "15", maps to false. The HashMap is mutable, and
     * callers may set entries to true.
     */
    public static Map<String, Boolean> getTypeMap() {
        Map<String, Boolean> map = new HashMap<>();

        for (PrivilegeCodeEnum privilegeCodeEnum : PrivilegeCodeEnum.values()) {
            map.put(String.valueOf(privilegeCodeEnum.getType()), false);
        }

        return map;
    }

    /**
     * Holds the 15 distinct types. Elements are boxed Integers, so contains(7) works through
     * autoboxing and equals.
     */
    public static Set<Integer> getTypeSet() {
        Set<Integer> set = new HashSet<>();

        for (PrivilegeCodeEnum privilegeCodeEnum : PrivilegeCodeEnum.values()) {
            set.add(privilegeCodeEnum.getType());
        }
        return set;
    }

}
