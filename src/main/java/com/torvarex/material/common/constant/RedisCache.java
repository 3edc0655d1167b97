/*
 * Redis cache key names for dimension caches and for the group tree and index. As interface fields
 * they are implicitly public static final.
 */
package com.torvarex.material.common.constant;

public interface RedisCache {
    //维度缓存 - 节目类型
    String PROGRAM_TYPE = "program_type";

    String DIMENSION_MONTH = "dimension_month";

    String DIMENSION_REALTIME = "dimension_realtime";

    /**
     * 机构树缓存key
     */
    String GROUP_TREE = "groupTree";

    /**
     * 机构索引key
     */
    String GROUP_INDEX = "groupIndex";
}
