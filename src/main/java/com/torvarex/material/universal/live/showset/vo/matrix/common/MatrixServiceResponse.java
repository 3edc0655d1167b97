/*
 * Holds one reply from the capture service as an integer code and a fastjson object. A missing
 * returnCode stays null, so unboxing it to int throws NullPointerException, and it must be
 * compared with 0 by value.
 */
package com.torvarex.material.universal.live.showset.vo.matrix.common;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 信源管理（收录）服务的应答：returnCode 为 0 表示成功，returnData 为业务数据。
 */
public class MatrixServiceResponse implements Serializable {

    private Integer returnCode;

    private JSONObject returnData;

    public Integer getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(Integer returnCode) {
        this.returnCode = returnCode;
    }

    public JSONObject getReturnData() {
        return returnData;
    }

    public void setReturnData(JSONObject returnData) {
        this.returnData = returnData;
    }
}
