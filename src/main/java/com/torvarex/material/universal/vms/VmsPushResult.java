/*
 * A push outcome whose start time is fixed when the object is created. Callers fill in the success
 * flag, message, request and response while pushing, and set the end time when done.
 */
package com.torvarex.material.universal.vms;

import java.util.Date;

/**
 * 推送到VMS的结果：是否成功、说明、请求和响应报文及起止时间。
 * 开始时间取创建结果对象的时刻，结束时间由调用方在推送结束后设置。
 */
public class VmsPushResult {

    /**
     * Starts as false, so a result that is never marked explicitly reads as a failed push.
     */
    private boolean success = false;

    private String msg;

    /**
     * 请求报文
     */
    private String req;

    /**
     * 响应报文
     */
    private String resp;

    /**
     * Has no setter; it holds the construction time, so a result should be created just before the
     * push begins.
     */
    private Date startTime;

    /**
     * Stays null until the caller calls setEndTime, so any duration computed from startTime needs
     * a null check.
     */
    private Date endTime;

    public VmsPushResult() {
        this.startTime = new Date();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReq() {
        return req;
    }

    public void setReq(String req) {
        this.req = req;
    }

    public String getResp() {
        return resp;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
