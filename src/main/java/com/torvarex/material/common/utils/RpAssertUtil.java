/*
 * Guard helpers that turn a failed check into a SpiderException carrying an error code and
 * message. Each check has a two-argument form that passes HTTP 400 (BAD_REQUEST) as the code and a
 * three-argument form that takes the code. Both forms end in throwSpiderException, so a failed
 * check never returns normally. The empty and blank tests come from commons-lang3 StringUtils and
 * commons-collections4 CollectionUtils, which treat null as empty.
 */
package com.torvarex.material.common.utils;

import com.torvarex.spider.exception.SpiderException;

import java.util.Collection;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;

public class RpAssertUtil {

    /**
     * Declared void but always throws, so no statement after a call to it in the same path is
     * reached.
     */
    public static void throwSpiderException(Integer errorCode, String msg) {
        throw new SpiderException(errorCode, msg);
    }

    /**
     * Uses 400 as the code, the same default that every two-argument check passes.
     */
    public static void throwSpiderException(String msg) {
        throw new SpiderException(HttpStatus.BAD_REQUEST.value(), msg);
    }


    public static void isTrue(boolean expression, String msg) {
        isTrue(expression, HttpStatus.BAD_REQUEST.value(), msg);
    }

    public static void isTrue(boolean expression, Integer errorCode, String msg) {
        if (!expression) {
            throwSpiderException(errorCode, msg);
        }
    }

    public static void isFalse(boolean expression, String msg) {
        isFalse(expression, HttpStatus.BAD_REQUEST.value(), msg);
    }

    public static void isFalse(boolean expression, Integer errorCode, String msg) {
        if (expression) {
            throwSpiderException(errorCode, msg);
        }
    }

    public static void notNull(Object o, String msg) {
        notNull(o, HttpStatus.BAD_REQUEST.value(), msg);
    }

    public static void notNull(Object o,Integer errorCode ,String msg) {
        if (o == null) {
            throwSpiderException(errorCode, msg);
        }
    }

    public static void isNull(Object o, String msg) {
        isNull(o, HttpStatus.BAD_REQUEST.value(), msg);
    }

    public static void isNull(Object o,Integer errorCode ,String msg) {
        if (o != null) {
            throwSpiderException(errorCode, msg);
        }
    }


    public static void notEmpty(String str, String msg) {
        notEmpty(str, HttpStatus.BAD_REQUEST.value(), msg);
    }

    /**
     * Fails for null and for a zero-length string only, so a string of spaces passes here but
     * fails notBlank.
     */
    public static void notEmpty(String str,Integer errorCode ,String msg) {
        if (StringUtils.isEmpty(str)) {
            throwSpiderException(errorCode, msg);
        }
    }

    public static void notEmpty(Collection<?> collection, String msg) {
        notEmpty(collection, HttpStatus.BAD_REQUEST.value(), msg);
    }

    /**
     * A null collection counts as empty and fails, just like a list of size 0.
     */
    public static void notEmpty(Collection<?> collection,Integer errorCode , String msg) {
        if (CollectionUtils.isEmpty(collection)) {
            throwSpiderException(errorCode, msg);
        }
    }


    public static void notBlank(String str, String msg) {
        notBlank(str, HttpStatus.BAD_REQUEST.value(), msg);
    }

    public static void notBlank(String str, Integer errorCode, String msg) {
        // Fails for null, zero-length and whitespace-only strings, such as a single tab.
        if (StringUtils.isBlank(str)) {
            throwSpiderException(errorCode, msg);
        }
    }


    public static void isEmpty(String str, String msg) {
        isEmpty(str, HttpStatus.BAD_REQUEST.value(), msg);
    }

    /**
     * Passes only for null or a zero-length string, so a string holding only a space fails because
     * it is not empty.
     */
    public static void isEmpty(String str,Integer errorCode ,String msg) {
        if (StringUtils.isNotEmpty(str)) {
            throwSpiderException(errorCode, msg);
        }
    }

    public static void isEmpty(Collection<?> collection, String msg) {
        isEmpty(collection, HttpStatus.BAD_REQUEST.value(), msg);
    }

    public static void isEmpty(Collection<?> collection, Integer errorCode, String msg) {
        // Passes for null or size 0, and fails as soon as the collection holds one element.
        if (CollectionUtils.isNotEmpty(collection)) {
            throwSpiderException(errorCode, msg);
        }
    }

    public void isBlank(String str, String msg) {
        isBlank(str, HttpStatus.BAD_REQUEST.value(), msg);
    }

    public void isBlank(String str, Integer errorCode, String msg) {
        if (StringUtils.isNotBlank(str)) {
            throwSpiderException(errorCode, msg);
        }
    }


}
