package com.torvarex.material.universal.column.service;

import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.universal.column.vo.ResultVo;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Contract for extended column values, column and classify management, and column templates,
 * mostly taking and returning Jettison JSON.
 */
public interface ApiExtendColumnService {

	/**
	 * Reads column values for one resource, identified by resource type and guid, with columns
	 * selected by column type and code.
	 */
	public JSONArray getColumnValues(int resourceType, String guid, int columnType, String columnCode, JSONObject params);

	/**
	 * Reads column values for one resource like getColumnValues, but selects the columns by
	 * template code.
	 */
	public JSONArray getColumnValuesByTemplate(int resourceType, String guid, String code, JSONObject params);

	/**
	 * Writes column values together with their display labels, both passed as JSON objects.
	 */
	public ResultVo setColumnValues(int resourceType, String guid, int columnType, String columnCode, JSONObject columnValues, JSONObject columnLabels);

	/**
	 * Writes values and labels like setColumnValues, but without naming a column type or code.
	 */
	public ResultVo setColumnValuesByTemplate(int resourceType, String guid, JSONObject columnValues, JSONObject columnLabels);

	/**@Description 通过栏目编码获取栏目ID
	 * @param code
	 * @return Long
	*/
	public Long getColumnIDByCode(String code);

	/**
	 *@Description 通过栏目ID获取栏目编码
	 *@return String
	 */
	public String getColumnCodeByID(Long columnId);

    /**@Description 通过栏目编码和租户ID获取栏目ID
     * @param code
	 * @param tenantId
     * @return Long
    */
    public Long getColumnIDByCodeAndTenantid(String code, String tenantId);

	/**
	 *@Description 获取栏目所属资源列表接口
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo getColumnResource(JSONObject params);

	/**
	 *@Description 添加栏目
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo addColumn(JSONObject params, HttpServletRequest request);


	/**
	 * 批量添加栏目
	 *@param jsonArray
	 *@return ResultVo
	 */
	public ResultVo addColumns(JSONArray jsonArray, HttpServletRequest request);

	/**
	 *@Description 更新栏目
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo updateColumn(JSONObject params, HttpServletRequest request);

	/**
	 *@Description 删除栏目接口
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo deleteColumn(JSONObject params);

	/**
	 *@Description 添加分类
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo addClassify(JSONObject params);

	/**
	 *@Description 更新分类
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo updateClassify(JSONObject params);

	/**
	 *@Description 删除分类
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo deleteClassify(JSONObject params);

	/**
	 *@Description 获取父分类信息
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo getParentClassifyInfo(JSONObject params);

	/**
	 *@Description 获取子分类信息
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo getChildClassifyInfo(JSONObject params);

	/**
	 *@Description 获取栏目信息
	 *@param params
	 *@return ResultVo
	 */
	public ResultVo getColumnInfo(JSONObject params);


	/**
	 * 添加栏目模板
	 * @param params
	 * @param request 
	 * @return
	 */
	public ResultVo addTemplate(JSONObject params, HttpServletRequest request);

	
	/**
	 * 修改栏目模板
	 * @param params
	 * @param request 
	 * @return
	 */
	public ResultVo updateTemplate(JSONObject params, HttpServletRequest request);
	
	/**
	 * 删除栏目模板
	 * @param params
	 * @return
	 */
	public ResultVo deleteTemplate(JSONObject params);
	
	/**
	 * 获取栏目模板列表
	 * @param params
	 * @return
	 */
	public ResultVo getTemplateList(JSONObject params);
	
	/**
	 * 获取栏目模板详情
	 * @param params
	 * @return
	 */
	public ResultVo getTemplateDetail(JSONObject params);
	
		
	/**
	 * 根据素材标准类型获取栏目模板详情
	 * @param params
	 * @return
	 */
	public ResultVo getTemplateDetailByType(JSONObject params);
	
	/**
	 * 按租户复制栏目模板
	 *@param params
	 *@return
	 */
	public ResultVo copyTemplateByTenantid(HttpServletRequest request, JSONObject params);
	
	/**
	 * 获取第三方栏目、外部字段以及内置字段等
	 * @param params
	 * @return
	 */
	public ResultVo getThirdPartColumn(JSONObject params);

	/**
	 * Builds the extended column JSON for a domain object of the given resource type.
	 */
	public JSONObject getExtendColumnsByResource(Object obj, ResourceTypeEnum resourceTypeEnum);

	/**
	 * Looks up column information by the id carried in params.
	 */
	public ResultVo getColumnInfoById(JSONObject params);

	/**
	 * Moves a column as described by params.
	 */
	ResultVo moveColumn(JSONObject params);

}
