/*
 * Groups five lists of word-and-confidence entries, one list per category named by the fields.
 */
package com.torvarex.material.product.dto;

import java.util.List;

public class ExamineDataDto {
    /**
     * Each list is null until set, not empty, so callers must null-check it before iterating.
     */
    private List<ExamineChildDto> advert;
    private List<ExamineChildDto> illegal;
    private List<ExamineChildDto> terror;
    private List<ExamineChildDto> politics;
    private List<ExamineChildDto> porn;

    public ExamineDataDto() {
    }

    /**
     * The setters keep the caller's list itself rather than a copy. Later edits to that list, or
     * to the one a getter returns, change this object's contents.
     */
    public void setAdvert(List<ExamineChildDto> advert) {
        this.advert = advert;
    }

    public void setIllegal(List<ExamineChildDto> illegal) {
        this.illegal = illegal;
    }

    public void setTerror(List<ExamineChildDto> terror) {
        this.terror = terror;
    }

    public void setPolitics(List<ExamineChildDto> politics) {
        this.politics = politics;
    }

    public void setPorn(List<ExamineChildDto> porn) {
        this.porn = porn;
    }

    public List<ExamineChildDto> getAdvert() {
        return this.advert;
    }

    public List<ExamineChildDto> getIllegal() {
        return this.illegal;
    }

    public List<ExamineChildDto> getTerror() {
        return this.terror;
    }

    public List<ExamineChildDto> getPolitics() {
        return this.politics;
    }

    public List<ExamineChildDto> getPorn() {
        return this.porn;
    }
}
