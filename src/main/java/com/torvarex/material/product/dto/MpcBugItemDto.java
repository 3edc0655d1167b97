/*
 * Holds four Integer values describing one bug item, each null until set, with no constraints on
 * bugType or bugClass.
 */
package com.torvarex.material.product.dto;

public class MpcBugItemDto {

    private Integer bugType;

    /**
     * clipIn and clipOut are independent: nothing keeps clipOut at or above clipIn, and this class
     * does not fix their unit.
     */
    private Integer clipIn;

    private Integer clipOut;

    private Integer bugClass;

    public MpcBugItemDto() {
    }

    public void setBugType(Integer bugType) {
        this.bugType = bugType;
    }

    public void setClipIn(Integer clipIn) {
        this.clipIn = clipIn;
    }

    public void setClipOut(Integer clipOut) {
        this.clipOut = clipOut;
    }

    public void setBugClass(Integer bugClass) {
        this.bugClass = bugClass;
    }

    public Integer getBugType() {
        return this.bugType;
    }

    public Integer getClipIn() {
        return this.clipIn;
    }

    public Integer getClipOut() {
        return this.clipOut;
    }

    public Integer getBugClass() {
        return this.bugClass;
    }
}
