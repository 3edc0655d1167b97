/*
 * Defines twelve publishing privileges, each with a code string, a label and an integer type from
 * 1 to 12, plus static helpers that rebuild lookup collections from values() on every call. Each
 * helper walks the constants in declaration order, so getCodeList keeps that order while the maps
 * and the set promise none.
 */
package com.torvarex.material.common.enums;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.assertj.core.util.Lists;

public enum PublishPrivilegeCodeEnum {
    CATALOG_ADD("CATALOG_ADD","栏目新增",1),
    CATALOG_UPDATE("CATALOG_UPDATE","栏目修改",2),
    CATALOG_DEL("CATALOG_DEL","栏目删除",3),
    CATALOG_SEE("CATALOG_SEE","栏目查看",4),
    RESOURCE_DEL("RESOURCE_DEL","资源删除",5),
    RESOURCE_COLUMN("RESOURCE_COLUMN","资源编目",6),
    RESOURCE_UPLOAD("RESOURCE_UPLOAD","资源上传",7),
    RESOURCE_SEE("RESOURCE_SEE","资源浏览",8),
    RESOURCE_PUBLISH("RESOURCE_PUBLISH","资源发布",9),
    RESOURCE_UPDATE("RESOURCE_UPDATE","资源编辑",10),
    RESOURCE_RECOMMEND("RESOURCE_RECOMMEND","资源推荐",11),
    RESOURCE_OFFLINE("RESOURCE_OFFLINE","资源下线",12);

    /**
     * For every entry the code equals the constant's own name, so valueOf(code) resolves the same
     * constant.
     */
    private String code;
    private String message;
    private Integer type;

    PublishPrivilegeCodeEnum(String code, String message, Integer type) {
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

    public static List<String> getCodeList(){
        List<String> codeList = Lists.newArrayList();
        for(PublishPrivilegeCodeEnum privilegeCode : PublishPrivilegeCodeEnum.values()){
            codeList.add(privilegeCode.getCode());
        }
        return codeList;
    }

    /**
     * Keys are codes and values are types, e.g. "RESOURCE_SEE" maps to 8.
     */
    public static Map<String, Integer> getCodeTypeMap(){
        Map<String, Integer> map = Maps.newHashMap();
        for(PublishPrivilegeCodeEnum privilegeCode : PublishPrivilegeCodeEnum.values()){
            map.put(privilegeCode.getCode(), privilegeCode.getType());
        }
        return map;
    }

    /**
     * Keys are types turned into decimal strings, e.g. "8" maps to "RESOURCE_SEE", so lookups must
     * use String keys and an Integer key finds nothing.
     */
    public static Map<String,String> getTypeCodeMap(){
        Map<String, String> map = Maps.newHashMap();
        for(PublishPrivilegeCodeEnum privilegeCode : PublishPrivilegeCodeEnum.values()){
            map.put(String.valueOf(privilegeCode.getType()), privilegeCode.getCode());
        }
        return map;
    }

    /**
     * Yields twelve entries "1" to "12", all set to false, as a starting table of unset flags
     * keyed like getTypeCodeMap.
     */
    public static Map<String,Boolean> getTypeMap(){
        Map<String, Boolean> map = new HashMap<String,Boolean>();
        for(PublishPrivilegeCodeEnum privilegeCode : PublishPrivilegeCodeEnum.values()){
            map.put(String.valueOf(privilegeCode.getType()), false);
        }
        return map;
    }

    /**
     * Types are distinct, so the set holds exactly twelve Integers, 1 to 12.
     */
    public static Set<Integer> getTypeSet(){
        Set<Integer> set = new HashSet<Integer>();
        for(PublishPrivilegeCodeEnum privilegeCode : PublishPrivilegeCodeEnum.values()){
            set.add(privilegeCode.getType());
        }
        return set;
    }
}
