/*
 * Rebuilds the display labels of a resource's stored catalogue values and returns them merged with
 * the column configs of its type's default template. getColumnWithLabel loads the stored value and
 * label JSON keyed by GUID, forces the title column to the resource's current title, and has
 * getMutilateColumnLabel recompute the label of each column. Choice-style columns are resolved
 * through getColumnValue, which matches stored values against the option list in the column's
 * extends JSON, with getAllListData flattening nested children. The recomputed labels are saved
 * back before the result array is built, so this read also writes.
 */
package com.torvarex.material.universal.column.service.impl;

import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.universal.column.service.CataLogUpdateService;
import com.torvarex.material.universal.column.util.DomainUtil;
import com.torvarex.material.universal.column.vo.ResultVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CataLogUpdateServiceImpl implements CataLogUpdateService {

	private static final Logger log = LoggerFactory.getLogger(CataLogUpdateServiceImpl.class);

	@Autowired
	private ProductColumnValueVideoService productColumnValueVideoService;
	@Autowired
	private ProductMainResourceService productMainResourceService;
	@Autowired
	private CloumnTemplateService cloumnTemplateService;
	@Autowired
	private ColumnConfigService columnConfigService;

	@Override
	public ResultVo cataLogUpdate(JSONObject params) {
		return null;
	}

	/**
	 * @Description 根据素材GUID获取素材编目数据
	 * @param guid
	 * @return ResultVo
	 */
	@Override
	public ResultVo getColumnWithLabel(String guid) {
		ResultVo result = new ResultVo();
		try {
			// The stored values live in the video column value record keyed by the resource GUID;
			// no record means the resource was never catalogued.
			ProductColumnValueVideo productColumnValue = productColumnValueVideoService.getById(guid);
			if (productColumnValue == null) {
				result.setFailueMessage("该素材还没有编目");
				log.info("该素材还没有编目");
				return result;
			}

			// An empty value string becomes null and is rejected below, while an empty label
			// string just starts a fresh label object.
			JSONObject oldColumnValue = StringUtil.isEmpty(productColumnValue.getValue()) ? null
					: new JSONObject(productColumnValue.getValue());
			JSONObject oldColumnLabel = StringUtil.isEmpty(productColumnValue.getLabel()) ? new JSONObject()
					: new JSONObject(productColumnValue.getLabel());
			// A value object with no entries counts as no catalogue data, which sends
			// ApiResourceServiceImpl to its default-template fallback.
			if (oldColumnValue == null || "{}".equals(oldColumnValue.toString())) {
				result.setFailueMessage("该素材的编目数据为空");
				return result;
			}
			List<Long> columnIds = new ArrayList<>();
			ProductMainResource productMainResource = productMainResourceService.getIdBySourceId(guid);
			CloumnTemplate productColumnTemplate = cloumnTemplateService.findByTypeAndSubtypeAndIsdefaultAndTenantid(
					productMainResource.getType(), productMainResource.getType() + "", 1, productMainResource.getTenantid());

			// Without a default template columnIds stays empty, so the method still succeeds but
			// returns an empty result array.
			if (productColumnTemplate == null) {
				log.info("该素材类型【"+productMainResource.getTitle()+"】设置的默认编目模板不存在");
			} else {
				JSONArray columns = new JSONArray(StringUtil.doStringToListLong(productColumnTemplate.getColumns()));
				for (int j = 0; j < columns.length(); j++) {
					columnIds.add(columns.getLong(j));
				}
			}

			List<ColumnConfig> columnConfigList = columnConfigService.getByIds(columnIds);
			for (ColumnConfig productColumnConfig : columnConfigList) {
				// The stored title is overwritten with the resource's current title before labels
				// are derived, so the title label follows it too.
				if("title".equals(productColumnConfig.getCode())) {
					oldColumnValue.put(productColumnConfig.getId().toString(), productMainResource.getTitle());
				}
				getMutilateColumnLabel(productColumnConfig, oldColumnValue, oldColumnLabel);
			}

			// Labels are saved and addTime is reset on every call.
			productColumnValue.setLabel(oldColumnLabel.toString());
			productColumnValue.setAddTime(new Date());
			productColumnValueVideoService.save(productColumnValue);
			JSONArray resultJA = new JSONArray();
			for (ColumnConfig productColumnConfig : columnConfigList) {
				JSONObject jo = DomainUtil.domainToJsonObject(productColumnConfig);
				// A column missing from the stored values falls back to the config's own value,
				// and a missing label falls back to that value.
				jo.put("value", oldColumnValue.has(productColumnConfig.getId().toString()) ? oldColumnValue.getString(productColumnConfig.getId().toString())
						: productColumnConfig.getValue());
				jo.put("label", oldColumnLabel.has(productColumnConfig.getId().toString()) ? oldColumnLabel.getString(productColumnConfig.getId().toString()) : jo.getString("value"));
				resultJA.put(jo);
			}
			result.setSuccessMessage("设置成功");
			result.setData(resultJA);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("根据素材GUID获取素材编目数据抛出异常" + e.getMessage());
			result.setFailueMessage("根据素材GUID获取素材编目数据抛出异常" + e.getMessage());
		}
		return result;
	}

	@Override
	public void updateAllTitle(String columnId, String id, String columnValue, String modifyUser, boolean changeEditStatus) {
	}

	/**
	 * @Description 解析选择类栏目的值，写入对应的标签
	 * @param productColumnConfig
	 * @param oldColumnValue
	 * @param oldColumnLabel
	 * @return void
	 */
	private void getMutilateColumnLabel(ColumnConfig productColumnConfig, JSONObject oldColumnValue, JSONObject oldColumnLabel) {
		// Only html codes 3, 4, 5 and 8 go through option lookup; other columns use the raw value
		// as their label. A null html makes the switch throw NullPointerException, which is caught
		// below, so no label is written for that column.
		try {
			String id = productColumnConfig.getId().toString();
			String value = oldColumnValue.has(id) ? oldColumnValue.getString(id) : "";
			String html = productColumnConfig.getHtml();
			String label = value;
			switch (html) {
			case "3":
			case "4":
			case "5":
			case "8":
				label = this.getColumnValue(productColumnConfig, value);
				break;
			default:
				break;
			}
			// An empty looked-up label falls back to the raw value, which may itself be empty.
			oldColumnLabel.put(id, StringUtil.isNotEmpty(label) ? label : value);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("解析单选复选下拉框的值抛出异常" + e.getMessage());
		}
	}

	/**
	 * @Description 获取选择框的值对应的标签
	 * @param cc
	 * @param value
	 * @return String
	 */
	private String getColumnValue(ColumnConfig cc, String value) {
		try {
			// Empty values and columns with any other html code are returned unchanged.
			if (!StringUtil.isNotEmpty(value)
					|| (!"3".equals(cc.getHtml()) && !"4".equals(cc.getHtml()) && !"5".equals(cc.getHtml())
							&& !"8".equals(cc.getHtml())))
				return value;
			JSONObject extendsJO = new JSONObject(cc.getExtends());
			JSONArray listJA = extendsJO.has("list") ? extendsJO.getJSONArray("list") : new JSONArray();

			// A value written as a JSON array longer than [] is translated element by element:
			// ["a","b"] with options a→A and b→B gives ["A","B"], and elements with no matching
			// option are left out.
			if (listJA != null && listJA.length() > 0 && (value.startsWith("[") && value.endsWith("]"))
					&& value.length() > 2) {
				JSONArray newValue = new JSONArray();
				JSONArray valueJA = new JSONArray(value);
				for (int i = 0; i < valueJA.length(); i++) {
					String v = valueJA.getString(i);
					for (int j = 0; j < listJA.length(); j++) {
						JSONObject jo = listJA.getJSONObject(j);
						// For an option with children, the list to search holds the option itself
						// followed by all its descendants from getAllListData, so nested choices
						// match too.
						JSONArray allLable = new JSONArray().put(jo);
						if (jo.has("children")) {
							getAllListData(allLable, jo);
							for (int k = 0; k < allLable.length(); k++) {
								JSONObject allLableJO = allLable.getJSONObject(k);
								if (v.equals(allLableJO.getString("value"))) {
									newValue.put(allLableJO.getString("label"));
									break;
								}
							}
						} else {
							if (v.equals(jo.getString("value"))) {
								newValue.put(jo.getString("label"));
								break;
							}
						}
					}
				}
				value = newValue.toString();
			} else if (listJA != null && listJA.length() > 0 && ("3".equals(cc.getHtml()) || "4".equals(cc.getHtml())
					|| "5".equals(cc.getHtml()) || "8".equals(cc.getHtml()))) {
				for (int j = 0; j < listJA.length(); j++) {
					JSONObject jo = listJA.getJSONObject(j);
					if (value.equals(jo.getString("value"))) {
						value = jo.getString("label");
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("组装选择框编目数据抛出异常" + e.getMessage());
		}
		return value;
	}

	/**
	 * Appends the descendants of jo into ja depth first, each child before its own children; the
	 * returned object is jo itself.
	 */
	private JSONObject getAllListData(JSONArray ja, JSONObject jo) {
		try {
			if (jo.has("children") && jo.getJSONArray("children").length() > 0) {
				JSONArray ja1 = jo.getJSONArray("children");
				for (int i = 0; i < ja1.length(); i++) {
					ja.put(ja1.getJSONObject(i));
					getAllListData(ja, ja1.getJSONObject(i));
				}
			} else {
				ja.put(jo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("递归组装编目数据递抛出异常" + e.getMessage());
		}

		return jo;
	}

}
