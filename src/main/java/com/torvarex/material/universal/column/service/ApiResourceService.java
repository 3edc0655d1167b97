package com.torvarex.material.universal.column.service;

import com.torvarex.material.universal.column.vo.ResultVo;

import org.codehaus.jettison.json.JSONObject;

/**
 * Resource-level column operations: reading columns for a batch of resource ids and batch updating
 * them.
 */
public interface ApiResourceService {

    /**
     * 通过资源IDS获取栏目列表
     * @param params
     * @return
     */
    public ResultVo getResourceColumns(JSONObject params);

    /** 批量编目资源列表
     * @param params
     * @return ResultVo
    */
    public ResultVo updateColumns(JSONObject params);
}
