/*
 * Describes one rate type as a bean of type, name, descriptions, breadth, package format, code
 * rate, fps, gop and display text; it has no logic, and each accessor maps to one field.
 */
package com.torvarex.material.product.dto;

public class RateTypeDto {
    /**
     * type is a primitive int and reads 0 until set, so a stored 0 cannot be told apart from
     * unset.
     */
    private int type;
    private String name;
    private String description;
    private String breadth;
    private String packageFormat;
    /**
     * codeRate and breadth are kept as Strings, so any numeric use needs parsing, and a malformed
     * value is stored without error.
     */
    private String codeRate;
    //帧率
    private Integer fps;
    /**
     * fps and gop are Integer and may be null; unboxing either into an int without a null check
     * throws NullPointerException.
     */
    private Integer gop;
    private String displayDesc;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBreadth(String breadth) {
        this.breadth = breadth;
    }

    public void setPackageFormat(String packageFormat) {
        this.packageFormat = packageFormat;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    public void setFps(Integer fps) {
        this.fps = fps;
    }

    public void setGop(Integer gop) {
        this.gop = gop;
    }

    public void setDisplayDesc(String displayDesc) {
        this.displayDesc = displayDesc;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBreadth() {
        return breadth;
    }

    public String getPackageFormat() {
        return packageFormat;
    }

    public String getCodeRate() {
        return codeRate;
    }

    public Integer getFps() {
        return fps;
    }

    public Integer getGop() {
        return gop;
    }

    public String getDisplayDesc() {
        return displayDesc;
    }
}
