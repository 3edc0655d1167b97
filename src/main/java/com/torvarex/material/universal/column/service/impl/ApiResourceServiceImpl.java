/*
 * Builds the catalogue columns and the folder path for each requested resource id.
 * getResourceColumns validates the ids parameter, then for each id uses stored column values from
 * CataLogUpdateService.getColumnWithLabel when they exist. Otherwise it builds columns from the
 * type's default template, with empty labels. The path comes from walking catalogue parents into
 * the static folderpath list under a class-wide lock and joining the titles root first. Any
 * exception yields a single failure result rather than partial data.
 */
package com.torvarex.material.universal.column.service.impl;

import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.ParameterColumn;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.universal.column.service.ApiResourceService;
import com.torvarex.material.universal.column.service.CataLogUpdateService;
import com.torvarex.material.universal.column.util.ApiUtil;
import com.torvarex.material.universal.column.util.DomainUtil;
import com.torvarex.material.universal.column.vo.ResultVo;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApiResourceServiceImpl implements ApiResourceService {

    private static final Logger log = LoggerFactory.getLogger(ApiResourceServiceImpl.class);

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private CloumnTemplateService cloumnTemplateService;
    @Autowired
    private ColumnConfigService columnConfigService;
    @Autowired
    private CatalogService catalogService;
    @Autowired
    private CataLogUpdateService cataLogUpdateService;

    /**
     * Scratch list shared by all instances and threads; getFolderpath appends to it, so it is
     * rebuilt and read only inside the synchronized block in getResourceColumns.
     */
    private static List<String> folderpath;

    /**
     * 通过资源IDS获取栏目列表
     *
     * @param params
     * @return
     */
    @Override
    public ResultVo getResourceColumns(JSONObject params) {
        ResultVo result = new ResultVo();
        try {

            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("ids", 5, 0, true, null, "资源集合")};
            // When the check fails, this method returns result without adding anything, so the
            // caller gets whatever checkParamters wrote into it.
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }

            JSONObject resultJO = new JSONObject();
            JSONArray ids = params.getJSONArray("ids");
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                ProductMainResource productMainResource = productMainResourceService.getProductMainResourceBySourceId(id);
                // One unknown id aborts the whole request, and the entries already built for
                // earlier ids are discarded.
                if (productMainResource == null) {
                    result.setFailueMessage("该素材不存在，刷新后再试");
                    return result;
                }
                JSONArray columnsJA = new JSONArray();
                JSONArray derivativeJA = new JSONArray();
                ResultVo rs = cataLogUpdateService.getColumnWithLabel(id);
                // Stored values with labels exist here; any other code, such as for a resource
                // that was never catalogued, falls back to the default template below.
                if ("0000".equals(rs.getCode())) {
                    columnsJA = new JSONArray(rs.getData().toString());
                } else {
                    // The default template lookup uses the resource type both as type and, in
                    // string form, as subtype, together with isdefault 1 and the resource's
                    // tenant.
                    CloumnTemplate cloumnTemplate = cloumnTemplateService.findByTypeAndSubtypeAndIsdefaultAndTenantid(productMainResource.getType(), productMainResource.getType() + "", 1, productMainResource.getTenantid());
                    if (cloumnTemplate == null) {
                        log.info("该素材类型【"+productMainResource.getTitle()+"】设置的默认编目模板不存在");
                    } else {
                        JSONArray columns = new JSONArray(StringUtil.doStringToListLong(cloumnTemplate.getColumns()));
                        for (int j = 0; j < columns.length(); j++) {
                            ColumnConfig productColumnConfig = columnConfigService.getById(columns.getLong(j));
                            JSONObject jo = DomainUtil.domainToJsonObject(productColumnConfig);
                            // Only the title column gets a value, taken from the resource itself;
                            // every other column keeps its config data and gets an empty label.
                            if("title".equals(productColumnConfig.getCode())) {
                                jo.put("value", productMainResource.getTitle());
                                jo.put("label", productMainResource.getTitle());
                            } else {
                                jo.put("label", "");
                            }
                            columnsJA.put(jo);
                        }
                    }
                }

                String catalog_id = productMainResource.getCatalogId().toString();
                StringBuffer path = new StringBuffer();
                // Holding the class lock across both the rebuild and the read stops concurrent
                // requests from mixing their entries in the shared folderpath list.
                synchronized (ApiResourceServiceImpl.class) {
                if (StringUtil.isNotEmpty(catalog_id)) {
                    folderpath = new ArrayList<>();
                    getFolderpath(Long.valueOf(catalog_id));
                }
                // folderpath holds the leaf first and the root last, so walking it backwards puts
                // the root first: catalog Clips under News under root gives [Clips, News] and the
                // path News/Clips.
                for (int k = folderpath.size() - 1; k >= 0; k--) {
                    path.append(folderpath.get(k));
                    if (k != 0) {
                        path.append("/");
                    }
                }
                }
                // derivative is always an empty array here.
                resultJO.put(id, new JSONObject().put("columns", columnsJA).put("derivative", derivativeJA)
                        .put("catalogpath", path.toString()));
            }

            result.setData(resultJO);
            result.setSuccessMessage("获取成功");
        } catch (Exception e) {
            log.error("获取资源栏目失败", e);
            result.setFailueMessage("获取失败");
        }
        return result;
    }

    /**
     * Walks up the parent chain from catalogID, adding each title; it stops after adding a
     * catalogue whose parentId is 0, or at an id with no catalogue.
     */
    private void getFolderpath(Long catalogID) {
        Catalog catalog = catalogService.getById(catalogID);
        if (catalog == null)
            return;
        if (catalog.getParentId() == 0) {
            folderpath.add(catalog.getTitle());
            return;
        }
        folderpath.add(catalog.getTitle());
        getFolderpath(catalog.getParentId());
    }

    /**
     * 批量编目资源列表
     *
     * @param params
     * @return
     */
    @Override
    public ResultVo updateColumns(JSONObject params) {
        return null;
    }

}
