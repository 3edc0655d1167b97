/*
 * Serializable bean for a note on an audit operation, optionally tied to a resource and an in and
 * out point; its constraints apply only when a validator checks it.
 */
package com.torvarex.material.common.model;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class AuditNote implements Serializable{

    private Integer id;
    /**
     * The only required field: validation fails when it is null, while every other field may stay
     * null.
     */
    @NotNull
    private Integer operateId;
    @Length(max = 64)
    private String resourceId;
    /**
     * Kept as text up to 255 characters; neither its format nor its order against outPoint is
     * checked here.
     */
    @Length(max = 255)
    private String inPoint;
    @Length(max = 255)
    private String outPoint;
    /**
     * Free text up to 65535 characters; a null or empty note passes validation.
     */
    @Length(max = 65535)
    private String note;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOperateId(Integer operateId) {
        this.operateId = operateId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setInPoint(String inPoint) {
        this.inPoint = inPoint;
    }

    public void setOutPoint(String outPoint) {
        this.outPoint = outPoint;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getId() {
        return id;
    }

    public Integer getOperateId() {
        return operateId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getInPoint() {
        return inPoint;
    }

    public String getOutPoint() {
        return outPoint;
    }

    public String getNote() {
        return note;
    }
}
