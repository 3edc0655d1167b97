/*
 * Recognises the two transcoding outcomes and converts them to numeric status values.
 */
package com.torvarex.material.common.enums;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

/**
 * @Description: 转码状态枚举
 */
public enum TranscodeStatusEnum {
    success, fail;

    /**
     * Compares against the constant names exactly, so "SUCCESS" is rejected here although
     * convertTranscodeStatus accepts it. Null returns false.
     */
    public static boolean contains(String userScope) {
        for (TranscodeStatusEnum userScopeEnum : TranscodeStatusEnum.values()) {
            if (userScopeEnum.name().equals(userScope)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转换 转码状态值：success为1，fail为2，其他为null
     */
    public static Integer convertTranscodeStatus(String transcodeStatus) {
        // Null, empty or whitespace-only input throws IllegalArgumentException, while any other
        // unrecognised text falls through to null.
        Assert.isTrue(StringUtils.isNotBlank(transcodeStatus), "转码结果状态取值范围'success'|'fail'");

        if (TranscodeStatusEnum.success.name().equalsIgnoreCase(transcodeStatus)) {
            return 1;
        } else if (TranscodeStatusEnum.fail.name().equalsIgnoreCase(transcodeStatus)) {
            return 2;
        } else {
            return null;
        }

    }
}
