package com.torvarex.material.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 确认要传递的参数的字段注解类
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamtersField {
	
	//是否可以为空，默认可以空
	boolean nullFlag() default true;
	
	//参数字段名称
	String name() default "";
	
	//参数字段长度
	int length() default 0;
	
	//参数字段描述
	String desc() default "参数";
	
	//参数字段默认值
    String defaultValue() default "";
    
    //参数字段是否进行xss过滤，默认不需要
    boolean xssCheck() default false;
    
    //参数字段日期格式化，默认yyyy-MM-dd HH:mm:ss
    String formatDate() default "yyyy-MM-dd HH:mm:ss";
}
