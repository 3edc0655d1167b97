/*
 * Converts between plain beans and jettison JSONObjects. domainToJsonObject goes through fastjson
 * text: it serializes the bean with a shared SerializeConfig and reparses the result with
 * jettison. setValueByJson goes the other way, matching each JSON key to a writable bean property
 * while ignoring case. It converts each value by the property's type through a Spring BeanWrapper,
 * and toDate handles Date properties. The only state is the static format constant and the
 * serializer config, which is filled once when the class loads.
 */
package com.torvarex.material.universal.column.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.beans.PropertyDescriptor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 领域对象与jettison JSONObject互转（编目接口使用jettison）。
 */
public class DomainUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 对象转JSON用的配置：日期按yyyy-MM-dd HH:mm:ss输出，属性值本身是jettison的JSONObject/JSONArray时原样输出
     */
    private static final SerializeConfig SERIALIZE_CONFIG = new SerializeConfig();

    static {
        // Writes toString() verbatim, so a jettison value appears as nested JSON instead of being
        // walked as a bean.
        ObjectSerializer jettisonSerializer = (serializer, object, fieldName, fieldType, features) -> serializer.out.write(object.toString());
        SERIALIZE_CONFIG.put(JSONObject.class, jettisonSerializer);
        SERIALIZE_CONFIG.put(JSONArray.class, jettisonSerializer);
    }

    /**
     * 按getter把对象的属性转成JSONObject，null属性不输出；null对象返回空JSONObject
     */
    public static JSONObject domainToJsonObject(Object domain) {
        if (domain == null) {
            return new JSONObject();
        }
        // DisableCircularReferenceDetect writes repeated references in full instead of fastjson
        // $ref markers, which jettison would keep as plain objects. WriteDateUseDateFormat applies
        // DATE_FORMAT to Date fields.
        String json = JSON.toJSONString(domain, SERIALIZE_CONFIG, new SerializeFilter[0], DATE_FORMAT,
                JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.WriteDateUseDateFormat, SerializerFeature.DisableCircularReferenceDetect);
        try {
            // Rethrown unchecked, so callers do not have to declare JSONException.
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("对象转JSON失败：" + e.getMessage(), e);
        }
    }

    /**
     * 把json中与对象属性同名（不区分大小写）的值写入对象，null值不写入，空串不写入非字符串属性；
     * 日期属性接受毫秒数或yyyy-MM-dd HH:mm:ss（yyyy-MM-dd）格式；JSON数组写入集合属性，写入字符串属性时为其JSON文本。
     */
    public static void setValueByJson(Object bean, JSONObject json) throws JSONException {
        // The bean is changed in place, one key at a time in the JSONObject's iteration order.
        BeanWrapper beanWrapper = new BeanWrapperImpl(bean);
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            // A key with no matching writable property is skipped without any error.
            PropertyDescriptor property = findWritableProperty(beanWrapper, key);
            if (property == null) {
                continue;
            }
            Object value = json.get(key);
            // JSONObject.NULL stands for an explicit JSON null; both it and a missing value leave
            // the property as it was.
            if (value == null || JSONObject.NULL.equals(value)) {
                continue;
            }
            Class<?> type = property.getPropertyType();
            // This is checked before the blank test, so a String property still takes "" or "  ",
            // and a nested object or array becomes its JSON text.
            if (String.class.equals(type)) {
                beanWrapper.setPropertyValue(property.getName(), value.toString());
                continue;
            }
            // A blank string is skipped for a non-string property, so for example {"createTime":"
            // "} leaves createTime unchanged.
            if (value instanceof String && ((String) value).trim().isEmpty()) {
                continue;
            }
            if (Date.class.isAssignableFrom(type)) {
                beanWrapper.setPropertyValue(property.getName(), toDate(value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                // Elements are copied as jettison returns them, so nested objects stay JSONObject;
                // fitting the list to the property type is left to the BeanWrapper.
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i));
                }
                beanWrapper.setPropertyValue(property.getName(), list);
            } else {
                // This goes through BeanWrapper type conversion, so a JSON number 3 fills an
                // Integer or Long property; an unconvertible value makes setPropertyValue throw,
                // and properties set before it remain set.
                beanWrapper.setPropertyValue(property.getName(), value);
            }
        }
    }

    /**
     * Each key scans every descriptor, and the first writable one whose name matches ignoring case
     * wins, so the key ClassifyId finds the property classifyId.
     */
    private static PropertyDescriptor findWritableProperty(BeanWrapper beanWrapper, String key) {
        for (PropertyDescriptor descriptor : beanWrapper.getPropertyDescriptors()) {
            if (descriptor.getWriteMethod() != null && descriptor.getName().equalsIgnoreCase(key)) {
                return descriptor;
            }
        }
        return null;
    }

    private static Date toDate(Object value) {
        if (value instanceof Number) {
            // A number is read as epoch milliseconds, so 0 becomes the epoch.
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        try {
            // Text longer than 10 characters is parsed with the full date-time pattern, and
            // anything shorter with the date-only pattern, which gives midnight in the default
            // time zone.
            if (text.length() > 10) {
                // A new SimpleDateFormat is made on each call because that class is not
                // thread-safe and this method is static.
                return new SimpleDateFormat(DATE_FORMAT).parse(text);
            }
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            // This aborts the remaining keys, while properties already written stay written.
            throw new IllegalArgumentException("日期格式不正确：" + text, e);
        }
    }
}
