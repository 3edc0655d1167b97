/*
 * Serializable message payload with snake_case accessors: a class key, a send type and a template
 * key with fastjson template variables. It also carries recipient and channel arrays and strings
 * for app click type, extra data and app source. It has only hand-written getters and setters, so
 * equals, hashCode and toString come from Object.
 */
package com.torvarex.material.product.vo.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is derived from the class structure, and adding or
 * renaming fields changes it.
 */
public class SendMessageToCMC implements Serializable{

	private String class_key;
	
	private String send_type;
	
	private String template_key;
	
	/**
	 * Holds the template variables as a fastjson object; the setter stores the caller's reference
	 * as is, so later changes made by the caller show here.
	 */
	private JSONObject template_variables;
	
	private JSONArray to_users;
	
	private JSONArray send_out;
	
	private String app_click_type;
	
	private String message_extra;
	
	private String app_source;

	public String getClass_key() {
		return class_key;
	}

	public String getSend_type() {
		return send_type;
	}

	public String getTemplate_key() {
		return template_key;
	}

	public JSONObject getTemplate_variables() {
		return template_variables;
	}

	public JSONArray getTo_users() {
		return to_users;
	}

	public JSONArray getSend_out() {
		return send_out;
	}

	public String getApp_click_type() {
		return app_click_type;
	}

	public String getMessage_extra() {
		return message_extra;
	}

	public String getApp_source() {
		return app_source;
	}

	public void setClass_key(String class_key) {
		this.class_key = class_key;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}

	public void setTemplate_key(String template_key) {
		this.template_key = template_key;
	}

	public void setTemplate_variables(JSONObject template_variables) {
		this.template_variables = template_variables;
	}

	public void setTo_users(JSONArray to_users) {
		this.to_users = to_users;
	}

	public void setSend_out(JSONArray send_out) {
		this.send_out = send_out;
	}

	public void setApp_click_type(String app_click_type) {
		this.app_click_type = app_click_type;
	}

	public void setMessage_extra(String message_extra) {
		this.message_extra = message_extra;
	}

	public void setApp_source(String app_source) {
		this.app_source = app_source;
	}
	
}
