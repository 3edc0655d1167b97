/*
 * Pairs each watermark kind with an integer type, a display comment and a string code;
 * getWatermarkTypeCode looks up the code for a given type.
 */
package com.torvarex.material.universal.utils.enums;

public enum WatermarkType {
	TEXT(1,"文字水印","textType"), PICTURE(2,"图片水印","picType");
	private Integer type;
	private String comment;
	private String code;

	WatermarkType(int type, String comment,String code) {
		this.type = type;
		this.comment = comment;
		this.code = code;
	}
	public static String getWatermarkTypeCode(Integer type){
		WatermarkType[] values = values();
		for (WatermarkType value : values) {
			// equals is called on the constant's type, so a null argument never matches and
			// returns an empty string, the same as an unknown type.
			if (value.getType().equals(type)) {
				return value.getCode();
			}
		}
		return "";
	}
	public Integer getType() {
		return type;
	}

	public String getComment() {
		return comment;
	}

	public String getCode() {
		return code;
	}

}
