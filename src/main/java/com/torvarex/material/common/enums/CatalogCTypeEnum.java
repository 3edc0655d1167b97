/*
 * Catalog type codes: 0 marks an ordinary catalog, -1 a special catalog created at system
 * initialisation, and -2 a tenant's default catalog.
 */
package com.torvarex.material.common.enums;

public enum  CatalogCTypeEnum {
    DEFAULT_TYPE("栏目默认的类型",0),
    SPECIAL_TYPE("系统初始化的特殊栏目",-1),
    TENANT_TYPE("租户默认栏目",-2);


    CatalogCTypeEnum(String desc,Integer type){
        this.desc=desc;
        this.type=type;
    }

    private final String desc;
    private final Integer type;

    public String getDesc() {
        return desc;
    }

    public Integer getType() {
        return type;
    }
}
