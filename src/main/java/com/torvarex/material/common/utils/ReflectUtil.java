/*
 * Lists an object's own field names, and sets a property from a string by converting the text to
 * the setter's parameter type and invoking the public setter through reflection.
 */
package com.torvarex.material.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * 对象所属类自身声明的实例字段名（不含静态、合成字段和父类字段），按声明顺序。
     */
    public static List<String> getFieldListByObject(Object obj) {
        List<String> fieldList = new ArrayList<>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                fieldList.add(field.getName());
            }
        }
        return fieldList;
    }

    /**
     * 调用 clazz 中字段 fieldName 的 setter（"set" + 字段名首字母大写，参数类型 typeClass），
     * 把字符串 value 转成 typeClass 后设给 obj。value 为 null 时设 null（基本类型除外，保持不变）。
     *
     * @throws IllegalStateException 没有对应 setter 或调用失败
     * @throws NumberFormatException value 不能转成数值类型
     */
    public static void setValue(Object obj, Class<?> clazz, String fieldName, Class<?> typeClass, String value) {
        // Only the first letter is uppercased, so field userName gives setUserName. An empty
        // fieldName throws StringIndexOutOfBoundsException.
        String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        Object converted = convert(typeClass, value);
        // A blank or null value for a primitive type leaves the field unchanged, because null
        // cannot be passed to an int or boolean parameter.
        if (converted == null && typeClass.isPrimitive()) {
            return;
        }
        try {
            // getMethod finds only public setters, inherited ones included, whose parameter is
            // exactly typeClass; Integer and int count as different types here.
            Method method = clazz.getMethod(methodName, typeClass);
            method.invoke(obj, converted);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("无法设置" + clazz.getName() + "." + fieldName, e);
        }
    }

    private static Object convert(Class<?> typeClass, String value) {
        // Strings pass through untrimmed, so " x " stays as it is, while every other type is
        // trimmed first.
        if (value == null || typeClass == String.class) {
            return value;
        }
        String text = value.trim();
        if (text.isEmpty()) {
            return null;
        }
        if (typeClass == Integer.class || typeClass == int.class) {
            return Integer.valueOf(text);
        }
        if (typeClass == Long.class || typeClass == long.class) {
            return Long.valueOf(text);
        }
        if (typeClass == Double.class || typeClass == double.class) {
            return Double.valueOf(text);
        }
        if (typeClass == Float.class || typeClass == float.class) {
            return Float.valueOf(text);
        }
        if (typeClass == Boolean.class || typeClass == boolean.class) {
            // Boolean.valueOf never fails: only "true", in any letter case, gives true, and
            // anything else gives false.
            return Boolean.valueOf(text);
        }
        if (typeClass == BigDecimal.class) {
            return new BigDecimal(text);
        }
        // Any other type receives the original untrimmed string unchanged.
        return value;
    }
}
