/*
 * Maps numeric standard template types to template code strings; getByType scans every constant in
 * turn and returns null when none matches, so type 5 or 6 yields null while 7 yields OTHERS.
 */
package com.torvarex.material.universal.column.enums;

/**
 * 栏目模板枚举
 */
public enum ColumnTemplateEnum {

	/**
	 * 视频
	 */
	VIDEO(1, "TEMPLATE_STANDARD_VIDEO"),

	/**
	 * 音频
	 */
	AUDIO(2, "TEMPLATE_STANDARD_AUDIO"),

	/**
	 * 图片
	 */
	PICTURE(3, "TEMPLATE_STANDARD_PICTURE"),

	/**
	 * 稿件
	 */
	TEXT(4, "TEMPLATE_STANDARD_TEXT"),

	/**
	 * 其他
	 */
	OTHERS(7, "TEMPLATE_STANDARD_OTHERS");

	private int type;
	private final String code;

	ColumnTemplateEnum(int type, String code) {
		this.type = type;
		this.code = code;
	}

	public static ColumnTemplateEnum getByType(int type) {
		for (ColumnTemplateEnum value : values()) {
			if (value.getType() == type) {
				return value;
			}
		}
		return null;
	}

	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}
}
