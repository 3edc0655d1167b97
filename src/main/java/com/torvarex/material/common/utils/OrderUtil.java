/*
 * Uses the wall clock as the sort key, so two records created in the same millisecond get equal
 * order values.
 */
package com.torvarex.material.common.utils;

/**
 * 排序号工具
 */
public class OrderUtil {

    /**
     * 新记录的默认排序号：当前毫秒数，比此前的记录都大，按升序排在最后；拖动排序时再调整。
     */
    public static Long getDefaultOrder() {
        return System.currentTimeMillis();
    }
}
