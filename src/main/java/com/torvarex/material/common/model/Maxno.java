/*
 * Carries a type and subtype string pair with a required maxValue and an optional length;
 * validation limits noType to 20 characters and noSubType to 255.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class Maxno implements Serializable {
	
	@Length(max = 20)
	private String  noType;
	@Length(max = 255)
	private String  noSubType;
	/**
	 * maxValue is the only field that may not be null, and this rule is checked only when a
	 * validator runs.
	 */
	@NotNull
	private Long maxValue;
	private Long length;


	/**
	 * 设置：noType
	 *
	 */
	public void setNoType(String noType){
		this.noType = noType;
	}
	/**
	 * 设置：noSubType
	 *
	 */
	public void setNoSubType(String noSubType){
		this.noSubType = noSubType;
	}
	/**
	 * 设置：maxValue
	 *
	 */
	public void setMaxValue(Long maxValue){
		this.maxValue = maxValue;
	}

	public void setLength(Long length) {
		this.length = length;
	}

	/**
	 * 获取：noType
	 *
	 */
	public String getNoType(){
		return noType;
	}
	/**
	 * 获取：noSubType
	 *
	 */
	public String getNoSubType(){
		return noSubType;
	}
	/**
	 * 获取：maxValue
	 *
	 */
	public Long getMaxValue(){
		return maxValue;
	}

	public Long getLength() {
		return length;
	}
}
