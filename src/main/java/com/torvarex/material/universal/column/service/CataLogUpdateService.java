/*
 * Declares cataloguing operations on a resource identified by GUID; ApiResourceServiceImpl calls
 * getColumnWithLabel and treats result code "0000" as success, falling back to the default
 * template for any other code.
 */
package com.torvarex.material.universal.column.service;

import com.torvarex.material.universal.column.vo.ResultVo;

import org.codehaus.jettison.json.JSONObject;

public interface CataLogUpdateService {

	public ResultVo cataLogUpdate(JSONObject producerBJOrArticle);

	/**
	 * @Description 根据素材GUID获取素材编目数据
	 * @param guid
	 * @return ResultVo
	*/
	public ResultVo getColumnWithLabel(String guid);


    public void updateAllTitle(String columnId, String id, String columnValue, String modifyUser, boolean changeEditStatus);
}
