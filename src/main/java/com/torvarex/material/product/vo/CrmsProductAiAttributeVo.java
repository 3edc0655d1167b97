/*
 * Extends PageRequest with an id, content source id, attribute text, status, add time and a sum
 * held as a String. Each field has only a plain getter and setter, so nothing here is validated or
 * derived.
 */
package com.torvarex.material.product.vo;

import com.torvarex.spider.base.PageRequest;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

public class CrmsProductAiAttributeVo extends PageRequest {
    private Long id;

    private String contentSourceId;

    private String attribute;

    private Integer status;

    /**
     * Jackson reads and writes addTime as "yyyy-MM-dd HH:mm:ss" in GMT+8. A client in another zone
     * therefore sees and must send GMT+8 wall-clock text.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date addTime;

    private String sum;

    public void setId(Long id) {
        this.id = id;
    }

    public void setContentSourceId(String contentSourceId) {
        this.contentSourceId = contentSourceId;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public Long getId() {
        return id;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public String getAttribute() {
        return attribute;
    }

    public Integer getStatus() {
        return status;
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getSum() {
        return sum;
    }
}
