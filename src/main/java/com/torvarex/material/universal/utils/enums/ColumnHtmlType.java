/*
 * Maps each edit-control kind to an integer type code and a display note. getNoteByHtmlType scans
 * all constants in turn and returns an empty string when no code matches, for example 7, which no
 * constant uses.
 */
package com.torvarex.material.universal.utils.enums;

/**
 * 编辑控件类型
 */
public enum ColumnHtmlType {

	TextField(1, "文本框"),TextArea(2, "文本域"), RadioBox(3,
			"单选框"), CheckBox(4, "复选框"), ComboBox(5, "下拉框（单选、多选）"), Time(6,
			"时间控件"), CASCADE(8, "多级联动"), MediaSet(9, "媒体集");

	private final int type;
	private final String note;

	private ColumnHtmlType(int type, String note) {
		this.type = type;
		this.note = note;
	}

	public static String getNoteByHtmlType(int type) {
		for (ColumnHtmlType value : values()) {
			if (type == value.getType()) {
				return value.getNote();
			}
		}
		return "";
	}

	public int getType() {
		return type;
	}

	public String getNote() {
		return note;
	}
}
