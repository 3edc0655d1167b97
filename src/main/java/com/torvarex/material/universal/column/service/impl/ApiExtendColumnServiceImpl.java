/*
 * Serves the custom field (column) API. It manages field configs, the classify tree that groups
 * them, and templates that list which config ids a resource type shows, mostly scoped to the
 * current user's tenant from UniUtils. Field values travel as JSON objects keyed by config id. The
 * read methods merge those values into config JSON for display, and the set methods copy incoming
 * values, given by id or by code through the default template, onto a JSON object the caller
 * supplies. A template stores its field list as text that StringUtil.doStringToListLong turns into
 * ids, and each type and subtype is meant to have one default template, which addTemplate and
 * updateTemplate both guard. Most methods take a JSONObject, check it with ApiUtil.checkParamters,
 * and report the outcome through a ResultVo, turning exceptions into a failure code or message
 * instead of throwing.
 */
package com.torvarex.material.universal.column.service.impl;

import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.ColumnClassify;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.utils.ParameterColumn;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CloumnTemplateDao;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.ColumnClassifyService;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.CloumnTemplateVo;
import com.torvarex.material.product.vo.ColumnConfigVo;
import com.torvarex.material.universal.column.service.ApiExtendColumnService;
import com.torvarex.material.universal.column.util.ApiUtil;
import com.torvarex.material.universal.column.util.DomainUtil;
import com.torvarex.material.universal.column.util.HttpClientService;
import com.torvarex.material.universal.column.vo.GridList;
import com.torvarex.material.universal.column.vo.ResultVo;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.material.universal.utils.enums.ColumnHtmlType;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApiExtendColumnServiceImpl implements ApiExtendColumnService {

    private static final Logger log = LoggerFactory.getLogger(ApiExtendColumnServiceImpl.class);


    @Autowired
    private CloumnTemplateService cloumnTemplateService;
    /**
     * Used only for updateById in updateTemplate, which writes the edited template and any demoted
     * defaults directly; creating, finding and deleting templates go through cloumnTemplateService
     * instead.
     */
    @Autowired
    private CloumnTemplateDao cloumnTemplateDao;
    @Autowired
    private ColumnClassifyService columnClassifyService;

    @Autowired
    private ColumnConfigService columnConfigService;

    /**
     * Looked up by a resource's content source id in getExtendColumnsByResource; the record's
     * value text is parsed as a JSON object and then used as values keyed by config id.
     */
    @Autowired
    private ProductColumnValueVideoService productColumnValueService;
    @Autowired
    private ProductMainResourceService productMainResourceService;


    /**
     * Builds one JSON entry for each child classify of the root classify that matches name and
     * type. Each entry carries its configs for mediaType, moduleName and the user's tenant in
     * order flag order, with a "value" taken from valueinfo when one is stored. Any exception is
     * logged and the entries built so far are returned, so the caller always gets an array,
     * possibly empty.
     */
    @Override
    public JSONArray getColumnValues(int type, String name, int mediaType, String moduleName, JSONObject valueinfo) {
        JSONArray resultJa = new JSONArray();
        // The tenant is read once and used both for the classify visibility test and for the
        // config query.
        String userTenantId = UniUtils.getUserTenantId();
        try {
            // A missing valueinfo is treated as having no stored values, so no config gets a value
            // from it.
            if (valueinfo == null) {
                valueinfo = new JSONObject();
            }
            // Only a root classify (parent id 0) is matched. Unlike setColumnValues there is no
            // second lookup, so a name that exists only below the root gives an empty array.
            ColumnClassify pcl = columnClassifyService.findByNameAndTypeAndParentId(name, type, 0L);
            if (pcl != null) {
                Long id = pcl.getId();
                // 分类
                List<ColumnClassify> childPclList = columnClassifyService.findByParentId(id);
                // 私有分类时加上自身
                if (7 == type) {
                    // The root is appended after its children, so for type 7 the root's own
                    // configs come last in the output.
                    childPclList.add(pcl);
                }
                for (ColumnClassify childPcl : childPclList) {
                    JSONObject item = new JSONObject();
                    // Visibility test: a classify is kept when its tenant id is "public" in any
                    // case or equals the user's tenant ignoring case. A null tenant id passes
                    // neither test, and a classify that fails adds nothing to the result.
                    if (!"public".equalsIgnoreCase(childPcl.getTenantid() + "")
                            && !(userTenantId + "").equalsIgnoreCase(childPcl.getTenantid())) {

                    } else {
                        // 查询所有自定义字段
                        List<ColumnConfig> configList = columnConfigService.findByClassifyIdAndTypeAndModuleNameAndTenantidOrderByOrderFlagAsc(childPcl.getId(), mediaType, moduleName, userTenantId);
                        // Each entry is labelled with the classify's name, type and id and the
                        // requested mediaType, so a client can group the listed configs by
                        // classify.
                        item.put("classifyname", childPcl.getName());
                        item.put("classifytype", childPcl.getType());
                        item.put("classifyid", childPcl.getId());
                        item.put("mediatype", mediaType);
                        JSONArray ja = new JSONArray();
                        for (ColumnConfig pcc : configList) {
                            // The config is serialised with DomainUtil.domainToJsonObject, and the
                            // stored value is layered on top under "value".
                            JSONObject pccitem = DomainUtil.domainToJsonObject(pcc);
                            String value = "";
                            // valueinfo keys are config ids as text; e.g. {"42":"abc"} fills the
                            // config whose id is 42 with "abc".
                            if (valueinfo.has(pcc.getId() + "")) {
                                value = valueinfo.getString(pcc.getId() + "");
                            }
                            // Empty text and the text "null" in any case are not copied, so such
                            // entries leave the serialised config as it was.
                            if (!("").equals(value) && !("null").equalsIgnoreCase(value) && value != null) {
                                pccitem.put("value", value);
                            }


                            ja.put(pccitem);
                        }
                        item.put("classifyValue", ja);
                        resultJa.put(item);
                    }
                }
            }
        } catch (Exception e) {
            log.error("加载自定义字段信息失败[type:" + type + ",mediaType:" + mediaType + ",valueinfo:" + valueinfo.toString() + "]");
            e.printStackTrace();
        }
        return resultJa;
    }

    /**
     * Returns a one-entry array describing the fields of the default template for type and subtype
     * in the user's tenant. Each field JSON carries a "value", taken from valueinfo (keyed by
     * config id) or else from the config itself. Setup problems are returned inside the array as a
     * single text element, so a caller has to check whether element 0 is an object.
     * contentSouurceID appears only in the error log.
     */
    @Override
    public JSONArray getColumnValuesByTemplate(int type, String subtype, String contentSouurceID, JSONObject valueinfo) {
        JSONArray resultJa = new JSONArray();
        try {
            // 类型7按类型4的模板加载
            if (type == 7) {
                // type is overwritten here, so classifytype, classifyid and mediatype in the entry
                // below also reflect 4.
                type = 4;
            }
            // Only type is remapped; subtype is matched as given, so a type 7 call still needs
            // templates stored with that subtype.
            List<CloumnTemplate> listPct = cloumnTemplateService.findByTypeAndSubtypeAndTenantid(type, subtype, UniUtils.getUserTenantId());
            // A null or empty list gives an array whose only element is this message text, not an
            // object entry.
            if (listPct == null || listPct.size() == 0) {
                return new JSONArray().put("该素材类型还没有创建模板");
            }
            // 添加默认模板
            CloumnTemplate defaultTemplate = new CloumnTemplate();
            // 加载该类型默认模板
            boolean hasDefault = false;
            // The first template flagged isdefault 1 is used, and any later default in the list is
            // ignored.
            for (CloumnTemplate pct : listPct) {
                if (pct.getIsdefault() == 1) {
                    defaultTemplate = pct;
                    hasDefault = true;
                    break;
                }
            }
            // Templates exist but none of them is the default: a single message text is returned
            // again.
            if (!hasDefault) {
                return new JSONArray().put("该素材类型还没有指定默认的模板，请先设置默认模板");
            }
            //加载自定义列
            JSONObject item = new JSONObject();
            item.put("classifyname", "默认");
            item.put("classifytype", type);
            // The two additions run left to right, so type + 6 is integer addition before the text
            // joins; e.g. type 4 gives "10", not "46".
            item.put("classifyid", type + 6 + "");
            item.put("mediatype", type);
            JSONArray classifyValue = new JSONArray();
            item.put("classifyValue", classifyValue);

            //获取自定义列值
            try {
                // The template's columns text becomes a list of ids through
                // StringUtil.doStringToListLong, wrapped in a JSONArray. Ids stay in template
                // order, and an id with no config is skipped.
                JSONArray columnn = new JSONArray(StringUtil.doStringToListLong(defaultTemplate.getColumns()));
                for (int i = 0; i < columnn.length(); i++) {
                    Long id = columnn.getLong(i);
                    ColumnConfig pcc = columnConfigService.queryById(id);
                    if (pcc != null) {
                        JSONObject jo = DomainUtil.domainToJsonObject(pcc);
                        // A value present in valueinfo, even an empty one, replaces the config's
                        // own value here, unlike getColumnValues, which ignores empty and "null"
                        // values.
                        if (valueinfo.has(pcc.getId() + "")) {
                            String value = valueinfo.getString(pcc.getId() + "");
                            jo.put("value", value);
                        } else {
                            // Without a stored value the field still always gets a "value" key:
                            // its serialised default when present, else an empty text.
                            jo.put("value", jo.has("value") ? jo.getString("value") : "");
                        }

                        classifyValue.put(jo);
                    }
                }
            } catch (Exception e) {
                // A columns text that cannot be parsed, or a failed lookup, stops the loop. The
                // entry is still added below with the fields collected so far.
                log.info("column字段值String转Long异常{}", e.getMessage());
                e.printStackTrace();
            }
            item.put("classifyValue", classifyValue);
            resultJa.put(item);
        } catch (Exception e) {
            log.info("加载自定义字段信息失败[type:" + type + ",contentSouurceID:" + contentSouurceID + ",valueinfo:" + valueinfo.toString() + "]");
            log.info("根据模板获取自定义出错," + e.getMessage());
            e.printStackTrace();
        }
        return resultJa;
    }


    /**
     * Copies stored values into setValue, keyed by config id, for every config of the named
     * classify and its direct children that matches mediaType, moduleName and the user's tenant.
     * setValue is changed in place. The returned ResultVo is new and never given a code here, so
     * the outcome shows only in setValue and the logs.
     */
    @Override
    public ResultVo setColumnValues(int type, String name, int mediaType, String moduleName, JSONObject valueinfo, JSONObject setValue) {
        ResultVo resultVo = new ResultVo();
        try {
            if (valueinfo == null) {
                valueinfo = new JSONObject();
            }
            ColumnClassify pcl = columnClassifyService.findByNameAndTypeAndParentId(name, type, 0L);
            if (pcl == null) {
                // Fallback lookup for names not found at the root: a classify whose parent id
                // equals the type number.
                pcl = columnClassifyService.findByNameAndTypeAndParentId(name, type, (long) type);
            }
            if (pcl != null) {
                Long id = pcl.getId();
                // 子分类及自身
                List<ColumnClassify> childPclList = columnClassifyService.findByParentId(id);
                // Unlike getColumnValues, the classify itself is always added whatever its type,
                // and it comes last.
                childPclList.add(pcl);
                for (ColumnClassify childPcl : childPclList) {
                    List<ColumnConfig> configList = columnConfigService.findByClassifyIdAndTypeAndModuleNameAndTenantidOrderByOrderFlagAsc(childPcl.getId(), mediaType, moduleName, UniUtils.getUserTenantId());
                    for (ColumnConfig pcc : configList) {
                        String value = "";
                        if (valueinfo.has(pcc.getId() + "")) {
                            value = valueinfo.getString(pcc.getId() + "");
                        }
                        // Every matching config gets an entry, so a config missing from valueinfo
                        // is set to an empty text instead of being left out.
                        setValue.put(pcc.getId() + "", value);
                    }
                }
            }
        } catch (Exception e) {
            log.error("设置自定义字段信息失败[type:" + type + ",mediaType:" + mediaType + ",valueinfo:" + valueinfo.toString() + "]");
            e.printStackTrace();
        }
        return resultVo;
    }


    /**
     * Moves values keyed by config code in params onto setValue keyed by config id, for the fields
     * listed in the default template of type and subtype. Only fields whose code appears in params
     * are written, and other keys in setValue are left alone. Returns a failure when no default
     * template exists; otherwise it returns success, even when some listed ids have no config.
     */
    @Override
    public ResultVo setColumnValuesByTemplate(int type, String subtype, JSONObject params, JSONObject setValue) {
        ResultVo result = new ResultVo();
        try {
            if (params == null) {
                params = new JSONObject();
            }
            // 加载该类型默认模板
            int isdefault = 1;
            // The default is fetched directly with isdefault 1 instead of scanning the type's
            // templates, and type 7 is not remapped to 4 as it is in getColumnValuesByTemplate.
            CloumnTemplate defaultTemplate = cloumnTemplateService.findByTypeAndSubtypeAndIsdefaultAndTenantid(type, subtype, isdefault, UniUtils.getUserTenantId());
            if (defaultTemplate == null) {
                result.setFailueMessage("该素材类型还没有指定默认模板");
                return result;
            }
            // No local catch here: a columns text that cannot be parsed, or an error inside the
            // loop, fails the whole call through the outer catch, and entries already written to
            // setValue stay.
            JSONArray columnn = new JSONArray(StringUtil.doStringToListLong(defaultTemplate.getColumns()));
            for (int i = 0; i < columnn.length(); i++) {
                Long id = columnn.getLong(i);
                ColumnConfig pcc = columnConfigService.queryById(id);
                // params is keyed by code; e.g. {"title":"x"}, where the title config has id 7,
                // puts {"7":"x"} into setValue.
                if (pcc != null && params.has(pcc.getCode() + "")) {
                    // FormType 下拉组件：把传入的 label 换成对应的 value
                    if ("FormType".equalsIgnoreCase(pcc.getCode()) && "5".equalsIgnoreCase(pcc.getHtml())) {
                        String v = params.getString(pcc.getCode() + "");
                        // extends is parsed as JSON holding a "list" array of label and value
                        // pairs; e.g. list [{"label":"A","value":"1"}] turns a sent FormType of
                        // "a" into "1", since labels are compared ignoring case.
                        String enxtends = pcc.getExTends();
                        try {
                            JSONObject json = new JSONObject(enxtends);
                            JSONArray listJA = json.getJSONArray("list");
                            // The loop does not stop at a match and keeps comparing against the
                            // original label, so when several labels match, params ends with the
                            // value of the last one.
                            for (int a = 0; a < listJA.length(); a++) {
                                JSONObject jsonObject = listJA.getJSONObject(a);
                                if (v.equalsIgnoreCase(jsonObject.getString("label"))) {
                                    log.info("针对示例编目中FormType[媒资来源]进行特殊处理....");
                                    params.put(pcc.getCode() + "", jsonObject.getString("value"));
                                    log.info("针对示例编目中FormType[媒资来源]进行特殊处理为：" + params.getString(pcc.getCode() + ""));
                                }
                            }
                        } catch (Exception e) {
                            // An extends text that is not valid JSON is only printed; params keeps
                            // the label as sent, and the label is stored as the value.
                            e.printStackTrace();
                        }
                    }
                    // params is read again here, so the value swapped in by the FormType branch is
                    // what gets stored.
                    setValue.put(pcc.getId() + "", params.getString(pcc.getCode() + ""));
                }
            }
            result.setSuccessMessage("设置自定义字段信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.info("设置自定义字段信息失败:" + e.getMessage());
            result.setFailueMessage("设置自定义字段信息失败:" + e.getMessage());
        }
        return result;
    }


    /**
     * Pages through configs filtered by name, classify, type, module names, search flag, private
     * flag and component for the user's tenant, and reshapes each row for the client. It then adds
     * the public and private root classify trees from getParentClassifyInfo. The data object holds
     * the paging numbers plus "data", "publicclassfiydata" and "privateclassfiydata".
     */
    @Override
    public ResultVo getColumnResource(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("name", 2, 0, false, null, "自定义字段名称"),
                    new ParameterColumn("classifyId", 2, 0, false, null, "分类ID"),
                    new ParameterColumn("type", 2, 0, false, null, "资源类型"),
                    new ParameterColumn("sort", 4, 0, false, null, "排序方式"),
                    new ParameterColumn("currentpage", 1, 0, false, null, "当前页数"),
                    new ParameterColumn("rownum", 1, 0, false, null, "每页显示条数"),
                    new ParameterColumn("modulename", 5, 0, false, null, "模块名"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            // Defaults used when currentpage or rownum is blank: page 1 with 100 rows.
            int currentPage = 1;
            int rows = 100;
            JSONObject sort = null;
            JSONArray modulename = null;
            // These reads, and the ones below for currentpage, rownum and sort, use getString,
            // which throws when the key is absent. The client must send every key, even with an
            // empty value, or the call ends in the catch with a failure message.
            String type = params.getString("type");
            String name = params.getString("name");
            String classifyId = params.getString("classifyId");
            String modulenameStr = params.getString("modulename");
            // The optional keys fall back to an empty text, which the checks below treat as not
            // given.
            String searchflag = (params.has("searchflag")) ? params.getString("searchflag") : "";
            String isPrivate = (params.has("isprivate")) ? params.getString("isprivate") : "";
            String html = (params.has("component")) ? params.getString("component") : "";
            if (StringUtil.isNotEmpty(params.getString("currentpage"))) {
                currentPage = params.getInt("currentpage");
            }
            if (StringUtil.isNotEmpty(params.getString("rownum"))) {
                rows = params.getInt("rownum");
            }
            if (StringUtil.isNotEmpty(params.getString("sort"))) {
                sort = params.getJSONObject("sort");
            }
            // 正则表达字符判断

            if (StringUtil.isNotEmpty(name)) {
                // The pattern matches one printable ASCII character that is not a letter or a
                // digit.
                String regex = "((?=[\\x21-\\x7e]+)[^A-Za-z0-9])";
                // A lone such character other than a single quote, e.g. "_", becomes "\_", and a
                // name made only of percent signs, e.g. "%%", becomes "\%%". Any other name
                // holding a single quote, "'" alone included, is rejected below.
                if (name.length() == 1 && name.matches(regex) && !"'".equals(name)) {
                    name = "\\" + name;
                } else if (StringUtils.countMatches(name, "%") == name.length()) {
                    name = "\\" + name;
                } else if (name.contains("'")) {// 不支持单引号搜索
                    result.setFailueMessage("不支持单引号搜索");
                    result.setData(new JSONObject());
                    return result;
                }
            }

            // Only non-empty JSON array text is used; e.g. ["a","b"] is joined into "a,b" by
            // adding a comma after each name and then cutting the last character.
            if (StringUtil.isNotEmpty(modulenameStr) && !"[]".equals(modulenameStr) && modulenameStr.length() > 2) {
                JSONObject jo = new JSONObject();
                modulename = new JSONArray(modulenameStr);
                StringBuffer sb = new StringBuffer();
                for (int x = 0; x < modulename.length(); x++) {
                    sb.append(modulename.getString(x) + ",");
                }
                modulenameStr = sb.toString().substring(0, sb.toString().length() - 1);
            }
            ColumnConfigVo columnConfigVo = new ColumnConfigVo();
            // Copying from a new ColumnConfig gives the query object that class's default field
            // values before the filters below are set.
            BeanUtils.copyProperties(new ColumnConfig(), columnConfigVo);
            columnConfigVo.setPageNumber(currentPage);
            columnConfigVo.setPageSize(rows);
            // type, classifyId, searchflag and isprivate are parsed only when not empty;
            // non-numeric text throws NumberFormatException and the call fails through the catch.
            if (StringUtil.isNotEmpty(type)) {
                columnConfigVo.setType(Integer.parseInt(type));
            }
            columnConfigVo.setName(name);
            if (StringUtil.isNotEmpty(classifyId)) {
                columnConfigVo.setClassifyId(Long.parseLong(classifyId));
            }
            if (StringUtil.isNotEmpty(modulenameStr)) {
                columnConfigVo.setModuleNameList(StringUtil.doStringToList(modulenameStr));
            }
            if (StringUtil.isNotEmpty(searchflag)) {
                // searchflag "1" filters on true, and any other number filters on false.
                columnConfigVo.setSearchFlag(1 == Integer.parseInt(searchflag));
            }
            if (StringUtil.isNotEmpty(isPrivate)) {
                columnConfigVo.setIsprivate(Integer.parseInt(isPrivate));
            }
            // The component filter is set even when empty, so an empty text reaches pageQuery
            // unchanged.
            columnConfigVo.setHtml(html);
            columnConfigVo.setTenantid(UniUtils.getUserTenantId());

            //排序：sort为{"字段":"asc/desc"}，缺省按添加时间倒序
            String sortField = sort != null && sort.length() > 0 ? (String) sort.keys().next() : null;
            columnConfigVo.setOrderField(sortField != null ? sortField : "addTime");
            columnConfigVo.setOrderDirection(sortField != null ? sort.getString(sortField) : "desc");

            // 查询
            PageResult pageResult = columnConfigService.pageQuery(columnConfigVo);
            GridList grid = new GridList();
            grid.setCurrentPage(pageResult.getCurrentPage());
            grid.setTotalPages(pageResult.getPageCount());
            grid.setTotalRecords((long) pageResult.getTotalRecords());
            grid.setRowNum(pageResult.getPageSize());
            // The grid's data field gets the raw records, but after the grid is turned into JSON,
            // "data" is replaced below by the reshaped rows.
            grid.setData(pageResult.getPageRecords());
            JSONArray itemJa = new JSONArray();
            List<ColumnConfig> list = pageResult.getPageRecords();
            if (list != null) {
                for (ColumnConfig columnConfig : list) {
                    ColumnConfigVo columnConfigVo1 = new ColumnConfigVo();
                    BeanUtils.copyProperties(columnConfig, columnConfigVo1);
                    columnConfigVo1.setComponent(columnConfig.getHtml());
                    // html is parsed as an int to look up its display name in ColumnHtmlType, so
                    // one config with non-numeric html fails the whole page.
                    columnConfigVo1.setTypeName(ColumnHtmlType.getNoteByHtmlType(Integer.parseInt(columnConfig.getHtml())));
                    JSONObject jo = DomainUtil.domainToJsonObject(columnConfigVo1);
                    // The flags are sent as text: searchflag "1" or "0", and searchtype "eq" when
                    // true or "like" otherwise. updateColumn accepts these same forms.
                    if (columnConfig.getSearchFlag()) {
                        jo.put("searchflag", "1");
                    } else {
                        jo.put("searchflag", "0");
                    }
                    if (columnConfig.getSearchType()) {
                        jo.put("searchtype", "eq");
                    } else {
                        jo.put("searchtype", "like");
                    }
                    itemJa.put(jo);
                }
            }
            JSONObject gridItems = DomainUtil.domainToJsonObject(grid);
            gridItems.put("data", itemJa);
            // 公共和私有的父分类信息
            gridItems.put("publicclassfiydata", new JSONArray());
            gridItems.put("privateclassfiydata", new JSONArray());
            // Each tree comes from its own call, optype 1 and then optype 2; the empty arrays set
            // above stay when a call does not return code "0000".
            ResultVo rs = getParentClassifyInfo(new JSONObject().put("optype", "1"));
            if ("0000".equals(rs.getCode())) {
                gridItems.put("publicclassfiydata", rs.getData());
            }
            ResultVo rs1 = getParentClassifyInfo(new JSONObject().put("optype", "2"));
            if ("0000".equals(rs1.getCode())) {
                gridItems.put("privateclassfiydata", rs1.getData());
            }
            result.setSuccessMessage("资源获取成功");
            result.setData(gridItems);
        } catch (Exception e) {
            e.printStackTrace();
            log.info("获取自定义列表失败" + e.getMessage());
            result.setFailueMessage("获取失败" + e.getMessage());
        }
        return result;
    }


    /**
     * Creates one config row for each module name in params. The rows share name, code with spaces
     * removed, media type, classify, extends and component, and each gets the next order flag. The
     * private flag comes from the root type of the classify chain. A row whose code already exists
     * for the same type, module and tenant is skipped, while the other modules are still saved and
     * the call reports "0001".
     */
    @Override
    public ResultVo addColumn(JSONObject params, HttpServletRequest request) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("classifyid", 1, 0, true, null, "分类ID"),
                    new ParameterColumn("mediatype", 2, 0, true, null, "媒体类型"),
                    new ParameterColumn("name", 2, 0, true, null, "自定义字段名称"),
                    new ParameterColumn("code", 2, 0, true, null, "自定义字段编码"),
                    new ParameterColumn("extends", 4, 0, true, null, "字段属性"),
                    new ParameterColumn("component", 2, 0, true, null, "组件属性"),
                    new ParameterColumn("modulename", 5, 0, true, null, "所属模块"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            // classifyid 0 means no classify; any other id must name an existing classify.
            Long classifyId = params.getLong("classifyid");
            ColumnClassify columnClassify = columnClassifyService.queryById(classifyId);
            if (columnClassify == null && classifyId != 0L) {
                result.setFailueMessage("添加字段所属分类不存在");
                return result;
            }
            int mediaType = params.getInt("mediatype");
            String name = params.getString("name");
            String code = params.getString("code");
            String value = (params.has("value")) ? params.getString("value") : "";
            // searchtype and searchflag default to 1 when absent. They are read as text and
            // parsed, so non-numeric text throws and the call returns "0001" with the exception
            // message.
            int searchType = (params.has("searchtype")) ? Integer.parseInt(params.getString("searchtype")) : 1;
            int searchFlag = (params.has("searchflag")) ? Integer.parseInt(params.getString("searchflag")) : 1;
            JSONArray moduleNameJA = params.getJSONArray("modulename");
            int typ = 0;
            // 沿父分类向上，取根分类的类型
            while (columnClassify != null) {
                Long nextId = columnClassify.getParentId();
                typ = columnClassify.getType();
                columnClassify = columnClassifyService.queryById(nextId);
            }
            // The loop ends only once the variable is null, so this test depends on classifyid
            // being 0 alone; such fields are treated as type 7.
            if (columnClassify == null && classifyId == 0L) {
                typ = 7;
            }
            boolean failedFlag = false;
            JSONObject resultJO = new JSONObject();
            String tenantId = UniUtils.getUserTenantId();
            if (moduleNameJA != null && moduleNameJA.length() > 0) {
                // The highest order flag is read once and raised for each saved row; e.g. a
                // maximum of 20 and two new modules give 21 and 22, and rows skipped as duplicates
                // take no number.
                long maxOrderFlag = columnConfigService.findMaxOrderFlag();
                for (int i = 0; i < moduleNameJA.length(); i++) {
                    //所属模块
                    String moduleNameId = moduleNameJA.getString(i);
                    ColumnConfig columnConfig = new ColumnConfig();
                    columnConfig.setModuleName(moduleNameId);
                    //是否私有：类型为7或无分类时私有
                    if (typ == 7 || typ == 0) {
                        columnConfig.setIsprivate(1);
                    } else {
                        columnConfig.setIsprivate(0);
                    }
                    columnConfig.setSearchFlag(searchFlag == 1 ? true : false);
                    columnConfig.setSearchType(searchType == 1 ? true : false);
                    columnConfig.setValue(value);
                    columnConfig.setType(mediaType);
                    columnConfig.setName(name);
                    columnConfig.setClassifyId(classifyId);
                    // Spaces are removed from the code both when it is stored and in the duplicate
                    // lookup, so "my code" and "mycode" clash.
                    columnConfig.setCode(code.replaceAll(" ", ""));

                    JSONObject extendsObject = params.getJSONObject("extends");
                    String html = params.getString("component");
                    String extend = extendsObject.toString();
                    columnConfig.setHtml(html);
                    columnConfig.setIsShow(1);
                    columnConfig.setExtends(extend);
                    // Add and modify user come from the request's username parameter, not from the
                    // session, and are null when that parameter is absent.
                    columnConfig.setAddUser(request.getParameter("username"));
                    columnConfig.setAddTime(new Date());
                    columnConfig.setModifyUser(request.getParameter("username"));
                    columnConfig.setModifyTime(new Date());
                    columnConfig.setTenantid(tenantId);
                    // 同一模块下是否已有该code
                    List<ColumnConfig> pcc = columnConfigService.findByTypeAndCodeAndModuleNameAndTenantid(mediaType, code.replaceAll(" ", ""), moduleNameId, tenantId);
                    // A clash only sets the failure flag; the loop goes on, so other modules can
                    // still be saved in the same call.
                    if (pcc != null && pcc.size() != 0) {
                        failedFlag = true;
                    } else {
                        maxOrderFlag++;
                        columnConfig.setOrderFlag(maxOrderFlag);
                        columnConfigService.save(columnConfig);
                        // data ends up holding only the last row saved.
                        result.setData(DomainUtil.domainToJsonObject(columnConfig));
                    }

                }
                if (failedFlag) {
                    result.setCodeAndMessage("0001", "同一模块下code不能重复");
                } else {
                    result.setCodeAndMessage("0000", "添加数据成功");
                }
            } else {
                // An empty module array ends here, and the message shows the array's text.
                result.setCodeAndMessage("0001", "所传的模块参数modulename【" + moduleNameJA + "】有误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage("0001", e.getMessage());
        }
        return result;
    }

    /**
     * Adds each JSON entry in turn through addColumn and collects the ids of the rows it saved.
     * The first entry whose result code is not "0000" stops the run: the ids from earlier entries
     * go to deleteColumn and that entry's result is returned. A null or empty array returns a new
     * ResultVo with no code set.
     */
    @Override

    public ResultVo addColumns(JSONArray params, HttpServletRequest request) {

        ResultVo result = new ResultVo();
        JSONArray ids = new JSONArray();
        try {
            if (params != null && params.length() > 0) {

                for (int i = 0; i < params.length(); i++) {

                    JSONObject param = params.getJSONObject(i);

                    // result is replaced on every pass, so after a full run it holds the last
                    // entry's result.
                    result = addColumn(param, request);

                    if (!"0000".equalsIgnoreCase(result.getCode())) {

                        // 失败时回滚已添加的字段
                        deleteColumn(new JSONObject().put("ids", ids));

                        return result;

                    }

                    // Saved rows are found again by media type, code with spaces removed, module
                    // and tenant, the same keys addColumn uses for its duplicate check.
                    JSONArray savedModules = param.getJSONArray("modulename");

                    for (int j = 0; j < savedModules.length(); j++) {

                        List<ColumnConfig> saved = columnConfigService.findByTypeAndCodeAndModuleNameAndTenantid(param.getInt("mediatype"), param.getString("code").replaceAll(" ", ""), savedModules.getString(j), UniUtils.getUserTenantId());
                        if (saved != null) {
                            for (ColumnConfig savedConfig : saved) {
                                ids.put(savedConfig.getId() + "");
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {

            result.setFailueMessage("添加失败" + e.getMessage());

            e.printStackTrace();

        }

        return result;

    }


    /**
     * Rewrites code, name, extends, value, modify user and time, and both search flags of an
     * existing config. Before that it checks that a "title" code is not being renamed and that the
     * new code is not used by another row of the same type, module and tenant.
     */
    @Override
    public ResultVo updateColumn(JSONObject params, HttpServletRequest request) {
        ResultVo result = new ResultVo();
        try {
            //参数验证
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("id", 1, 0, true, null, "自定义字段ID"),
                    new ParameterColumn("name", 2, 0, true, null, "自定义字段名称"),
                    new ParameterColumn("code", 2, 0, true, null, "自定义字段Code"),
                    new ParameterColumn("extends", 4, 0, true, null, "字段属性"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            Long id = params.getLong("id");
            ColumnConfig columnConfig = columnConfigService.queryById(id);
            if (columnConfig == null) {
                result.setFailueMessage("修改的自定义字段不存在,请刷新页面重试!");
                return result;
            }
            JSONObject extendsObject = params.getJSONObject("extends");
            String value = (params.has("value")) ? params.getString("value") : "";
            String extend = extendsObject.toString();
            String name = params.getString("name");
            String code = params.has("code") ? params.getString("code") : "";
            columnConfig.getCode();
            // The test ignores case, so a title field may change only the letter case of its code.
            if ("title".equalsIgnoreCase(columnConfig.getCode()) && !columnConfig.getCode().equalsIgnoreCase(code)) {
                result.setFailueMessage("该code【" + columnConfig.getCode() + "】不能修改");
                return result;
            }
            List<ColumnConfig> oldCloum = columnConfigService.findByTypeAndCodeAndModuleNameAndTenantid(columnConfig.getType(), code, columnConfig.getModuleName(), columnConfig.getTenantid());
            if (oldCloum != null && oldCloum.size() > 0) {
                ColumnConfig p = oldCloum.get(0);
                // Only the first match is compared; a match carrying the row's own id means the
                // code is unchanged, and the update goes on.
                if (p.getId() != columnConfig.getId().longValue()) {
                    result.setFailueMessage("该code【" + code + "】已经存在");
                    return result;
                }
            }
            columnConfig.setCode(code);
            columnConfig.setName(name);
            columnConfig.setModifyUser(request.getParameter("username"));
            columnConfig.setExtends(extend);
            columnConfig.setModifyTime(new Date());
            columnConfig.setValue(value);
            // searchflag "1" means true and any other number false; without the key the stored
            // flag is kept.
            columnConfig.setSearchFlag((params.has("searchflag")) ? (Integer.parseInt(params.getString("searchflag"))) == 1 : columnConfig.getSearchFlag());
            // Without a searchtype key the stored flag becomes "1" (true) or "2" (false), so the
            // mapping below leaves it unchanged.
            String searchtype = (params.has("searchtype")) ? params.getString("searchtype") : (Boolean.TRUE.equals(columnConfig.getSearchType()) ? "1" : "2");
            //map转换
            if ("eq".equals(searchtype)) {
                searchtype = "1";
            } else if ("like".equals(searchtype)) {
                searchtype = "2";
            } else if ("range".equals(searchtype)) {
                searchtype = "3";
            } else if ("in".equals(searchtype)) {
                searchtype = "4";
            } else if ("mul".equals(searchtype)) {
                searchtype = "5";
            }
            // Names map to numbers (eq 1, like 2, range 3, in 4, mul 5), and numeric text passes
            // through. Only 1 gives true, so like, range, in and mul all store false, and text
            // that is neither a name nor a number throws and fails the update.
            columnConfig.setSearchType(Integer.valueOf(searchtype) == 1);
            columnConfigService.update(columnConfig);
            result.setSuccessMessage("更新成功");
            result.setData(DomainUtil.domainToJsonObject(columnConfig));
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage(null, null);
        }
        return result;
    }


    /**
     * Deletes configs listed by a JSON array of ids, joining those that StringUtil.isLong accepts
     * into a comma list for deletesByIds; e.g. ["12","x","15"], with "x" rejected, becomes
     * "12,15". When no id is usable nothing is deleted, but the result still reports success.
     */
    @Override
    public ResultVo deleteColumn(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("ids", 5, 0, true, null, "删除的资源ID集合"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            JSONArray idsArray = params.getJSONArray("ids");
            StringBuilder builder = new StringBuilder();
            int length = idsArray.length();
            for (int i = 0; i < length; i++) {
                String id = idsArray.getString(i);
                if (StringUtil.isNotEmpty(id) && StringUtil.isLong(id)) {
                    builder.append(id);
                    if (i != (length - 1)) {
                        builder.append(",");
                    }
                }
            }
            String s = builder.toString();
            if (StringUtil.isNotEmpty(s)) {
                columnConfigService.deletesByIds(s);
            }
            result.setSuccessMessage("删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage(null, null);
        }
        return result;
    }


    /**
     * Returns the code of the config with this id, or null when there is none; the tenant is not
     * checked.
     */
    @Override
    public String getColumnCodeByID(Long id) {
        ColumnConfig pcc = columnConfigService.queryById(id);
        if (pcc != null) {
            return pcc.getCode();
        }
        return null;
    }


    /**
     * Scans the user tenant's configs and returns the id of the first whose code equals the
     * argument exactly, case included, or null when none does.
     */
    @Override
    public Long getColumnIDByCode(String code) {
        List<ColumnConfig> pcc = columnConfigService.findByTenantid(UniUtils.getUserTenantId());
        if (pcc != null && pcc.size() > 0) {
            for (ColumnConfig p : pcc) {
                if (code.equals(p.getCode())) {
                    return p.getId();
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getColumnIDByCode, but for the tenant id passed in instead of the session's.
     */
    @Override
    public Long getColumnIDByCodeAndTenantid(String code, String tenantid) {
        List<ColumnConfig> pcc = columnConfigService.findByTenantid(tenantid);
        if (pcc != null && pcc.size() > 0) {
            for (ColumnConfig p : pcc) {
                if (code.equals(p.getCode())) {
                    return p.getId();
                }
            }
        }
        return null;
    }


    /**
     * Forwards a request to an outside URL through HttpClientService, using method "get" or "post"
     * in any case and the JSON "param" object as the payload, with an optional "header" object
     * copied into param under "header". The raw response text becomes the data. Any other method
     * sends nothing and still reports success with an empty text.
     */
    @Override
    public ResultVo getThirdPartColumn(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            log.info("请求第三方编目的参数为: " + params);
            String method = params.getString("method");
            String url = params.getString("url");
            JSONObject param = params.getJSONObject("param");
            JSONObject header = (params.has("header")) ? params.getJSONObject("header") : null; //可选的http头信息
            // Joining with an empty text turns a missing header into "null", four characters, so
            // the > 4 test skips it, as it does "{}".
            if (StringUtil.isNotEmpty(header + "") && (header + "").length() > 4) {
                param.put("header", header);
            }
            String resultFromThird = "";
            if ("get".equalsIgnoreCase(method)) {
                resultFromThird = HttpClientService.sendMessageByJSON_GET(param, url);
            } else if ("post".equalsIgnoreCase(method)) {
                resultFromThird = HttpClientService.sendMessageByJSON_POST(param, url);
            }
            result.setSuccessMessage("获取成功");
            result.setData(resultFromThird);
        } catch (Exception e) {
            e.printStackTrace();
            result.setFailueMessage("获取失败，抛出异常" + e.getMessage());
        }
        return result;
    }

    /**
     * Builds {"publiccolumns": ..., "privatecolumns": []} for a resource. It loads the stored
     * values by content source id, sets the title config's value to the resource title, and passes
     * them to getColumnValuesByTemplate with the resource type number as both type and subtype.
     * The object must be a ProductMainResource; a failed cast or any exception before the puts
     * gives an empty JSON object.
     */
    @Override
    public JSONObject getExtendColumnsByResource(Object resourceObj,ResourceTypeEnum resourceType) {
        JSONObject columnsjo = new JSONObject();
        try {
            ProductMainResource resource = (ProductMainResource) resourceObj;
            ProductColumnValueVideo pcv = productColumnValueService.getById(resource.getContentSourceId());
            JSONObject valueObj = new JSONObject();
            if (pcv != null && StringUtil.isNotEmpty(pcv.getValue())) {
                // A stored value that is not valid JSON throws here, and the method returns the
                // empty object.
                valueObj = new JSONObject(pcv.getValue());
            }
            // title字段的值取资源标题
            List<ColumnConfig> list = columnConfigService.findByTenantid(UniUtils.getUserTenantId());
            // Only the first config coded exactly "title" in the tenant gets the resource title,
            // which replaces any stored value for it.
            for (ColumnConfig pcc : list) {
                if ("title".equals(pcc.getCode())) {
                    valueObj = valueObj.put(pcc.getId()+"", resource.getTitle());
                    break;
                }
            }
            JSONArray privateExtendColumns = new JSONArray();
            JSONArray publishExtendColumns = new JSONArray();
            // The type number is also passed as text for the subtype; e.g. type 4 looks up the
            // default template with type 4 and subtype "4".
            publishExtendColumns = getColumnValuesByTemplate(resourceType.getType(),resourceType.getType()+"", resource.getContentSourceId(), valueObj);
            // 加载模板中的列信息
            columnsjo.put("publiccolumns", publishExtendColumns);
            columnsjo.put("privatecolumns", privateExtendColumns);
            return columnsjo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 发生异常，直接返回
        return columnsjo;
    }


    /**
     * Returns every config in the same module as the given one, for the user's tenant and in order
     * flag order. Each is marked ischoosed 1 for the given id and 0 otherwise, with searchflag and
     * searchtype given as text.
     */
    @Override
    public ResultVo getColumnInfoById(JSONObject params) {

        // 根据字段id获取同模块下的所有字段
        ResultVo result = new ResultVo();
        try {
            String idStr = (params.has("id")) ? params.getString("id") : "";
            // The id must be present and neither empty nor the text "null"; non-numeric text
            // throws at parseLong and is reported as a failure.
            if ("".equals(idStr) || null == idStr || "null".equalsIgnoreCase(idStr)) {
                result.setFailueMessage("获取失败,参数ID【" + idStr + "】错误");
                return result;
            }
            Long id = Long.parseLong(idStr);
            ColumnConfig pcc = columnConfigService.getById(id);
            if (pcc == null) {
                result.setFailueMessage("获取失败,字段ID【" + idStr + "】不存在，刷新页面后再试");
                return result;
            }
            String moduleName = pcc.getModuleName();
            //根据模块查询
            List<ColumnConfig> listPcc = columnConfigService.findByModuleNameAndTenantidOrderByOrderFlagAsc(moduleName, UniUtils.getUserTenantId());
            // data starts as an empty array and is replaced only when at least one config was
            // found.
            result.setData(new JSONArray());
            JSONArray resultJA = new JSONArray();
            for (ColumnConfig pcc1 : listPcc) {
                JSONObject jo = DomainUtil.domainToJsonObject(pcc1);
                // Long.equals compares values, so the selected row is found whatever the size of
                // its id.
                if (id.equals(pcc1.getId())) {
                    jo.put("ischoosed", 1); //被选中
                } else {
                    jo.put("ischoosed", 0);
                }
                if (pcc1.getSearchFlag()) {
                    jo.put("searchflag", "1");
                } else {
                    jo.put("searchflag", "0");
                }
                if (pcc1.getSearchType()) {
                    jo.put("searchtype", "eq");
                } else {
                    jo.put("searchtype", "like");
                }
                resultJA.put(jo);
            }
            if (resultJA != null && resultJA.length() > 0) {
                result.setData(resultJA);
            }
            result.setSuccessMessage("获取成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.info("抛出异常" + e.getMessage());
            result.setFailueMessage("获取失败" + e.getMessage());
        }
        return result;
    }


    /**
     * Parses leftid, rightid and id as longs and passes them to columnConfigService.moveColumn. A
     * return of -1 is reported as failure and any other value as success.
     */
    @Override
    public ResultVo moveColumn(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数验证
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("leftid", 2, 0, true, null, "左资源ID"),
                    new ParameterColumn("rightid", 2, 0, true, null, "右资源ID"),
                    new ParameterColumn("id", 2, 0, true, null, "需要移动的资源ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            Long leftID = Long.parseLong(params.getString("leftid"));
            Long rightID = Long.parseLong(params.getString("rightid"));
            Long changID = Long.parseLong(params.getString("id"));
            Long returnCode = columnConfigService.moveColumn(leftID, rightID, changID);
            if (returnCode == -1) {
                result.setFailueMessage("移动失败");
            } else {
                result.setSuccessMessage("移动成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.info("移动自定义字段出错");
            result.setFailueMessage("移动自定义失败:" + e.getMessage());
        }
        return result;
    }


    /**
     * Returns one config's JSON with "html" renamed to "component" and searchflag and searchtype
     * as text, or a 404 result through set404 when no config has the id.
     */
    @Override
    public ResultVo getColumnInfo(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            // 参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("id", 1, 0, true, null, "栏目名"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            Long id = params.getLong("id");
            ColumnConfig ptc = columnConfigService.queryById(id);
            if (ptc == null) {
                result.set404("获取信息失败,资源不存在");
                return result;
            }
            String html = ptc.getHtml();

            JSONObject ja = DomainUtil.domainToJsonObject(ptc);
            ja.remove("html");
            ja.put("component", html);
            if (ptc.getSearchFlag()) {
                ja.put("searchflag", "1");
            } else {
                ja.put("searchflag", "0");
            }
            if (ptc.getSearchType()) {
                ja.put("searchtype", "eq");
            } else {
                ja.put("searchtype", "like");
            }
            result.setCodeAndMessage("0000", "获取信息成功");
            result.setData(ja);
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage("0001", "获取失败:" + e.getMessage());
        }
        return result;
    }


    /**
     * Creates classifies under parentid. A root (parentid 0) gets type 7, and for type 7 name is
     * read as a JSON array of names to create in one call. A child of another type inherits its
     * parent's type and is created singly. Duplicates are checked by type, parent, name and
     * tenant.
     */
    @Override
    public ResultVo addClassify(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("name", 2, 0, true, null, "栏目名"),
                    new ParameterColumn("parentid", 1, 0, true, null, "上级栏目ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            String tenantId = UniUtils.getUserTenantId();
            String name = params.getString("name");
            Long parentId = params.getLong("parentid");
            String code = params.has("code") ? params.getString("code") : "";
            Integer type = 7;
            // A child always takes its parent's type, so a child of a type 7 root also goes
            // through the batch branch below.
            if (parentId != 0) {
                ColumnClassify parentClassify = columnClassifyService.queryById(parentId);
                if (parentClassify == null) {
                    result.set404("添加分类失败,父分类不存在");
                    return result;
                }
                type = parentClassify.getType();
            }
            // This first check uses the whole name text, which for a batch is the array's text;
            // each name is checked again inside the loop.
            ColumnClassify newClassify1 = columnClassifyService.findByTypeAndParentIdAndNameAndTenantid(type, parentId, name, tenantId);
            if (newClassify1 != null) {
                result.setCodeAndMessage("0003", "添加分类失败,分类已经存在");
                return result;
            }
            //新增
            ColumnClassify newClassify = new ColumnClassify();
            newClassify.setName(name);
            newClassify.setType(type);
            newClassify.setParentId(parentId);
            newClassify.setTenantid(tenantId);
            newClassify.setCode(code);
            if (type == 7) {
                //批量新增，name为名称数组
                JSONArray ja = new JSONArray(name);
                JSONArray retrueData = new JSONArray();
                for (int i = 0; i < ja.length(); i++) {
                    ColumnClassify cc = new ColumnClassify();
                    // Each copy takes type, parent, tenant and code from the object built above;
                    // only the name differs.
                    BeanUtils.copyProperties(newClassify, cc);
                    cc.setName(ja.getString(i));
                    ColumnClassify oldCC = columnClassifyService.findByTypeAndParentIdAndNameAndTenantid(cc.getType(), cc.getParentId(), cc.getName(), tenantId);
                    if (oldCC != null) {
                        retrueData.put(DomainUtil.domainToJsonObject(oldCC));
                    } else {
                        columnClassifyService.save(cc);
                        retrueData.put(DomainUtil.domainToJsonObject(cc));
                    }
                }
                result.setData(retrueData);
            } else {
                columnClassifyService.save(newClassify);
                result.setData(DomainUtil.domainToJsonObject(newClassify));
            }
            result.setCodeAndMessage("0000", "分类添加成功");
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage(null, e.getMessage());
        }
        return result;
    }

    /**
     * Renames a classify after checking that the trimmed new name is not already used by a
     * classify with the same type and parent in the user's tenant.
     */
    @Override
    public ResultVo updateClassify(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("id", 1, 0, true, null, "分类ID"),
                    new ParameterColumn("name", 2, 0, true, null, "分类名称"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            String userTenantId = UniUtils.getUserTenantId();
            Long id = params.getLong("id");
            ColumnClassify pcc = columnClassifyService.queryById(id);
            if (pcc == null) {
                result.setCodeAndMessage("0002", "修改的分类不存在,请刷新页面重试！");
                return result;
            }
            // 类型为7或父分类不为0时才可修改
            if (pcc.getType() != 7 && pcc.getParentId() == 0) {
                result.setCodeAndMessage("0003", "修改的分类失败,此分类比提供该操作");
                return result;
            }
            // The name is trimmed before the duplicate check and the save, so " A " is stored as
            // "A".
            String name = params.getString("name").trim();
            ColumnClassify newClassify = columnClassifyService.findByTypeAndParentIdAndNameAndTenantid(pcc.getType(), pcc.getParentId(), name, userTenantId);
            if (newClassify != null) {
                result.setCodeAndMessage("0004", "这个名字别人在用了,你还是换个新的名字吧");
                return result;
            }
            pcc.setName(name);
            columnClassifyService.update(pcc);
            result.setCodeAndMessage("0000", "更新成功");
            result.setData(DomainUtil.domainToJsonObject(pcc));
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage(null, null);
        }
        return result;
    }

    /**
     * Deletes a classify and, when it is a root (parent id 0), its direct children too;
     * grandchildren are not looked up. A classify named exactly "默认" is refused.
     */
    @Override
    public ResultVo deleteClassify(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("id", 1, 0, true, null, "分类ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            Long id = params.getLong("id");
            ColumnClassify pcc = columnClassifyService.queryById(id);
            if (pcc == null) {
                result.setCodeAndMessage("0002", "删除的资源不存在，请重新刷新页面进行操作");
                return result;
            }
            if ("默认".equals(pcc.getName())) {
                result.setFailueMessage("默认分类不能删除");
                return result;
            }
            List<ColumnClassify> pcclist = new ArrayList<ColumnClassify>();
            if (pcc.getParentId() == 0) {
                //父栏目，查询子节点
                pcclist = columnClassifyService.findByParentId(pcc.getId());
            }
            pcclist.add(pcc);
            // 删除此栏目及其子栏目
            for (ColumnClassify classify : pcclist) {
                // The classify itself was added to the list last, so its children are deleted
                // before it.
                columnClassifyService.delete(classify.getId());
            }
            result.setSuccessMessage("自定义分类删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage(null, null);
        }
        return result;
    }


    /**
     * Lists root classifies (parent id 0) picked by optype, 0 for all, 1 for types other than 7
     * and 2 for type 7, each with a "programclassify" array of its direct children of the same
     * type. Both levels keep only rows whose tenant is "public" or the user's tenant. An optype
     * outside 0 to 2 gives an empty array and success.
     */
    @Override
    public ResultVo getParentClassifyInfo(JSONObject params) {
        ResultVo result = new ResultVo();
        String userTenantId = UniUtils.getUserTenantId();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("optype", 1, 0, true, null, "分类ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            int opType = params.getInt("optype");
            List<ColumnClassify> pccList = new ArrayList<ColumnClassify>();
            switch (opType) {
                case 0: //所有
                    pccList = columnClassifyService.findByParentId(0l);
                    break;
                case 1: //公
                    pccList = columnClassifyService.findByParentIdAndTypeNotin(0l, 7);
                    break;
                case 2: //私
                    pccList = columnClassifyService.findByParentIdAndType(0l, 7);
                    break;
            }
            JSONArray ja = new JSONArray();
            String str = "programclassify";
            for (ColumnClassify pcc1 : pccList) {
                // Joining with an empty text turns a null tenant id into "null", which passes
                // neither test.
                if ("public".equals(pcc1.getTenantid() + "") || userTenantId.equals(pcc1.getTenantid() + "")) {
                    JSONObject jo = DomainUtil.domainToJsonObject(pcc1); //父栏目
                    // Children are fetched with the parent's type, so a child of another type does
                    // not appear.
                    List<ColumnClassify> list = columnClassifyService.findByParentIdAndType(pcc1.getId(), pcc1.getType());
                    JSONArray programcloumJA = new JSONArray();
                    // The key is always present, as an empty array when no child is visible.
                    jo.put(str, new JSONArray());
                    if (list != null && list.size() > 0) {  // 子栏目
                        for (ColumnClassify l : list) {
                            if ("public".equals(l.getTenantid() + "") || userTenantId.equals(l.getTenantid() + "")) {
                                JSONObject programcloumJO = DomainUtil.domainToJsonObject(l);
                                programcloumJA.put(programcloumJO);
                            }
                        }
                        if (programcloumJA != null && programcloumJA.length() > 0) {
                            jo.put(str, programcloumJA);
                        }
                    }
                    ja.put(jo);
                }

            }
            result.setSuccessMessage("获取信息成功");
            result.setData(ja);

        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage(null, null);
        }
        return result;
    }


    /**
     * Lists the direct children of parentid whose tenant is exactly "public" or the user's tenant.
     * Unlike getParentClassifyInfo, no type filter is applied.
     */
    @Override
    public ResultVo getChildClassifyInfo(JSONObject params) {

        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("parentid", 1, 0, true, null, "分类ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            Long parentId = params.getLong("parentid");
            String userTenantId = UniUtils.getUserTenantId();
            List<ColumnClassify> pccList = columnClassifyService.findByParentId(parentId);
            JSONArray ja = new JSONArray();
            for (ColumnClassify pcc : pccList) {
                if ("public".equals(pcc.getTenantid()) || userTenantId.equals(pcc.getTenantid())) {
                    ja.put(DomainUtil.domainToJsonObject(pcc));
                }
            }
            result.setSuccessMessage("获取信息成功");
            result.setData(ja);
        } catch (Exception e) {
            e.printStackTrace();
            result.setCodeAndMessage(null, null);
        }
        return result;
    }


    /**
     * Creates a template in the user's tenant after checking that its code is unused there. When
     * isdefault is 1 it also checks that no default exists yet for the same type and subtype; if
     * one does, the failure carries that template's JSON as data.
     */
    @Override
    public ResultVo addTemplate(JSONObject params, HttpServletRequest request) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("name", 2, 0, false, null, "模板名称"),
                    new ParameterColumn("code", 2, 0, false, null, "模板CODE"),
                    new ParameterColumn("type", 1, 0, true, null, "模板类型"),
                    new ParameterColumn("column", 2, 0, false, null, "编目模板字段集合"),
                    new ParameterColumn("isdefault", 1, 0, true, null, "是否作为默认使用的模板"),
                    new ParameterColumn("extend", 2, 0, false, null, "模板extend"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            log.info("增加模板参数为" + params);
            String tenantid = UniUtils.getUserTenantId();

            String name = params.getString("name");
            // An empty code is replaced by a random UUID with the hyphens removed, upper-cased to
            // 32 hex characters.
            String code = StringUtil.isEmpty(params.getString("code")) ? UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() : params.getString("code");
            String columnJA = params.getString("column");
            int type = params.getInt("type");
            // Without a subtype the type number is used as text; e.g. type 4 gives subtype "4",
            // the same default that getTemplateDetailByType and getExtendColumnsByResource look
            // up.
            String subtype = params.has("subtype") ? params.getString("subtype") : (type + "");
            int isdefault = params.getInt("isdefault");
            if (StringUtil.isEmpty(type + "") || StringUtil.isEmpty(subtype)) {
                result.setFailueMessage("更新失败,参数中类型和子类型不能为空");
                return result;
            }
            //查询是否已有该code的模板
            List<CloumnTemplate> pctList = cloumnTemplateService.findByCodeAndTenantid(code, tenantid);
            if (pctList != null && pctList.size() > 0) {
                result.setFailueMessage("新增失败,该code【" + code + "】已经存在");
                return result;
            }

            //是否指定当前模板为默认模板 只有根据type查询
            if (StringUtil.isNotEmpty(isdefault + "") && StringUtil.isNotEmpty(type + "")) {
                if (isdefault == 1) {
                    List<CloumnTemplate> list = cloumnTemplateService.findByTypeAndSubtypeAndTenantid(type, subtype, tenantid);
                    if (list != null && list.size() > 0) {
                        for (CloumnTemplate p : list) {
                            // A second default is refused here, whereas updateTemplate clears the
                            // other defaults instead.
                            if (p.getIsdefault() == 1) {
                                result.setFailueMessage("新增失败,已经指定过该类型下的默认模板，ID为【" + p.getId() + "】");
                                JSONObject jo = DomainUtil.domainToJsonObject(p);
                                result.setData(jo);
                                return result;
                            }
                        }
                    }
                }
            }

            CloumnTemplate productColumnTemplate = new CloumnTemplate();
            // Fields are first filled from params by DomainUtil.setValueByJson; the setters below
            // then override code, subtype, users, times, tenant and columns.
            DomainUtil.setValueByJson(productColumnTemplate, params);
            productColumnTemplate.setCode(code);
            productColumnTemplate.setSubtype(subtype);
            String username = request.getParameter("username");
            // The request's username parameter is used when present, otherwise the session's user
            // nick, for both add and modify user.
            productColumnTemplate.setAddUser(StringUtil.isNotEmpty(username) ? username : UserSession.get().getUserNick());
            productColumnTemplate.setModifyUser(productColumnTemplate.getAddUser());
            productColumnTemplate.setAddTime(new Date());
            productColumnTemplate.setModifyTime(new Date());
            productColumnTemplate.setTenantid(tenantid);
            // columns is stored as the text that was sent; readers turn it into ids with
            // StringUtil.doStringToListLong.
            productColumnTemplate.setColumns(columnJA);
            cloumnTemplateService.save(productColumnTemplate);
            result.setSuccessMessage("新增模板成功");
            JSONObject resultData = DomainUtil.domainToJsonObject(productColumnTemplate);
            result.setData(resultData);
        } catch (Exception e) {
            result.setFailueMessage(e.getMessage());
            log.info("增加模板抛出异常" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Updates a template by id. It checks that the template exists and that the code is unique,
     * then, when isdefault is 1, clears the default flag on every other default of the same type
     * and subtype in the user's tenant before writing the template through cloumnTemplateDao. id,
     * type and isdefault must be present, because getLong and getInt throw without them.
     */
    @Override
    public ResultVo updateTemplate(JSONObject params, HttpServletRequest request) {
        ResultVo result = new ResultVo();
        try {
            // A missing code becomes an empty text, and the uniqueness check below looks that up
            // as a code.
            String code = (params.has("code")) ? params.getString("code") : "";
            int type = params.getInt("type");
            String subtype = params.has("subtype") ? params.getString("subtype") : type + "";
            int isdefault = params.getInt("isdefault");
            String tenantid = UniUtils.getUserTenantId();
            Long id = params.getLong("id");

            if (StringUtil.isEmpty(type + "") || StringUtil.isEmpty(subtype)) {
                result.setFailueMessage("更新失败,参数中类型和子类型不能为空");
                return result;
            }

            CloumnTemplate pct = cloumnTemplateService.getById(id);
            if (pct == null) {
                result.setFailueMessage("更新失败,该模板id【" + id + "】不存在，刷新后再试");
                return result;
            }
            List<CloumnTemplate> pctList = cloumnTemplateService.findByCodeAndTenantid(code, tenantid);
            if (pctList != null && pctList.size() > 0) {
                for (CloumnTemplate p : pctList) {
                    // A match fails the call only when the template's own code differs from the
                    // new one, so keeping the current code always passes.
                    if (p.getCode().equals(code) && !pct.getCode().equals(code)) {
                        result.setFailueMessage("更新失败，该code【" + code + "】已经存在");
                        return result;
                    }
                }
            }
            //指定当前模板为默认模板时，取消同类型下其他模板的默认
            if (StringUtil.isNotEmpty(isdefault + "") && StringUtil.isNotEmpty(type + "")) {
                if (isdefault == 1) {
                    List<CloumnTemplate> list = cloumnTemplateService.findByTypeAndSubtypeAndTenantid(type, subtype, tenantid);
                    if (list != null && list.size() > 0) {
                        for (CloumnTemplate p : list) {
                            // Objects.equals compares the boxed ids by value, so the template
                            // being updated keeps its own flag.
                            if (p.getIsdefault() == 1 && !Objects.equals(p.getId(), pct.getId())) {
                                p.setIsdefault(0);
                                p.setModifyTime(new Date());
                                p.setModifyUser(request.getParameter("username"));
                                // Demoted templates are written one at a time, before the target
                                // template is saved.
                                cloumnTemplateDao.updateById(p);
                            }
                        }
                    }
                }
            }
            DomainUtil.setValueByJson(pct, params);
            pct.setModifyUser(request.getParameter("username"));
            pct.setModifyTime(new Date());
            // columns is replaced only when the key is sent; otherwise the stored list stays.
            if (params.has("column")) {
                pct.setColumns(params.getString("column"));
            }
            cloumnTemplateDao.updateById(pct);
            result.setSuccessMessage("更新模板id【" + id + "】成功");
        } catch (Exception e) {
            result.setFailueMessage(e.getMessage());
            log.info("更新模板抛出异常" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Deletes a template that is not the default, first deleting every private config (isprivate
     * 1) listed in its columns; other configs stay. An unknown id deletes nothing and still
     * reports success.
     */
    @Override
    public ResultVo deleteTemplate(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("id", 1, 0, true, null, "模板ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            //查找模板
            Long id = params.getLong("id");
            CloumnTemplate pct = cloumnTemplateService.getById(id);
            if (pct != null) {
                if (pct.getIsdefault() == 1) {
                    result.setFailueMessage("删除失败，该模板id【" + id + "】已经被指定为默认模板");
                    return result;
                }
                //删除模板中私有的自定义列
                try {
                    JSONArray configs = new JSONArray(StringUtil.doStringToListLong(pct.getColumns()));
                    if (configs != null && configs.length() > 0) {
                        for (int i = 0; i < configs.length(); i++) {
                            Long configId = configs.getLong(i);
                            ColumnConfig pcc = columnConfigService.getById(configId);
                            if (pcc != null && pcc.getIsprivate() == 1) {
                                columnConfigService.delete(configId);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A columns text that cannot be parsed skips the config cleanup, but the
                    // template is still deleted below.
                    log.info("column字段值String转Long异常{}", e.getMessage());
                    e.printStackTrace();
                }
                cloumnTemplateService.delete(pct.getId());
            }
            result.setSuccessMessage("删除模板id【" + id + "】成功");
        } catch (Exception e) {
            result.setFailueMessage(e.getMessage());
            log.info("删除模板抛出异常" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Pages through the session tenant's templates, filtered by name, code, type or types, and
     * isdefault, newest first, and adds each template's subtypename and classifyinfo from a
     * related classify. The data object holds currentpage, totalpages, totalrecords, rownum and
     * data.
     */
    @Override
    public ResultVo getTemplateList(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            // The tenant comes from UserSession here, while the other methods use
            // UniUtils.getUserTenantId.
            String tenantid = UserSession.get().getTenantId();
            List<CloumnTemplate> list = new ArrayList<CloumnTemplate>();
            String name = params.has("name") ? params.getString("name") : null;
            String code = params.has("code") ? params.getString("code") : null;
            String type = params.has("type") ? params.getString("type") : null;
            String types = params.has("types") ? params.getString("types") : null;
            String isdefault = params.has("isdefault") ? params.getString("isdefault") : null;
            // 正则表达字符判断
            if (StringUtil.isNotEmpty(name)) {
                // Same escaping and single-quote rule as in getColumnResource.
                String regex = "((?=[\\x21-\\x7e]+)[^A-Za-z0-9])";
                if (name.length() == 1 && name.matches(regex) && !("'").equals(name)) {
                    name = "\\" + name;
                } else if (StringUtils.countMatches(name, "%") == name.length()) {
                    name = "\\" + name;
                } else if (name.contains("'")) {// 不支持单引号搜索
                    result.setFailueMessage("不支持单引号搜索");
                    result.setData(new JSONObject());
                    return result;
                }
            }

            int currentPage = 1;
            // Defaults are page 1 with 10 rows, and unlike getColumnResource these keys are
            // optional.
            int rows = 10;
            if (params.has("rownum") && StringUtil.isNotEmpty(params.getString("rownum"))) {
                rows = params.getInt("rownum");
            }
            if (params.has("currentpage") && StringUtil.isNotEmpty(params.getString("currentpage"))) {
                currentPage = params.getInt("currentpage");
            }
            CloumnTemplateVo cloumnTemplateVo = new CloumnTemplateVo();
            BeanUtils.copyProperties(new CloumnTemplate(), cloumnTemplateVo);
            cloumnTemplateVo.setPageSize(rows);
            cloumnTemplateVo.setPageNumber(currentPage);
            cloumnTemplateVo.setTenantid(tenantid);
            cloumnTemplateVo.setCode(code);
            if (StringUtil.isNotEmpty(isdefault)) {
                // A non-numeric isdefault is logged and the filter is left unset instead of
                // failing the call.
                try {
                    cloumnTemplateVo.setIsdefault(Integer.parseInt(isdefault));
                } catch (Exception e) {
                    log.info("isdefault参数值不能转成int：{}", e.getMessage());
                    e.printStackTrace();
                }
            }
            if (StringUtil.isNotEmpty(type)) {
                cloumnTemplateVo.setType(Integer.valueOf(type));
            }
            // types wins over type: once parsed, the single type filter is cleared; if parsing
            // fails, the type filter stays.
            if (StringUtil.isNotEmpty(types)) {
                try {
                    List<Integer> typesInts = StringUtil.doStringToListInter(types);
                    cloumnTemplateVo.setTypes(typesInts);
                    cloumnTemplateVo.setType(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cloumnTemplateVo.setName(name);
            //排序
            cloumnTemplateVo.setOrderField("addTime");
            cloumnTemplateVo.setOrderDirection("desc");
            PageResult pageResult = cloumnTemplateService.pageQuery(cloumnTemplateVo);
            // A query with no pages is reported as a failure naming the tenant, not as an empty
            // list.
            if (pageResult.getPageCount() == 0) {
                result.setFailueMessage("获取失败,租户信息为【" + tenantid + "】");
                return result;
            }
            list = pageResult.getPageRecords();
            JSONArray resultJA = new JSONArray();
            for (CloumnTemplate pct : list) {
                JSONObject jo = DomainUtil.domainToJsonObject(pct);
                //根据子类型关联查找编目分类获取名称classifyname
                jo.put("subtypename", "");
                jo.put("classifyinfo", new JSONObject());
                ColumnClassify pcc = null;
                // A numeric subtype is used as a classify id, otherwise a positive type is; e.g.
                // subtype "35" looks up classify 35, and subtype "abc" with type 4 looks up
                // classify 4.
                if (pct.getSubtype() != null && pct.getSubtype().matches("[0-9]+")) {
                    pcc = columnClassifyService.queryById(Long.valueOf(pct.getSubtype()));
                } else {
                    if (pct.getType() > 0) {
                        pcc = columnClassifyService.queryById(Long.valueOf(pct.getType()));
                    }
                }
                if (pcc != null) {
                    jo.put("subtypename", pcc.getName());
                    jo.put("classifyinfo", DomainUtil.domainToJsonObject(pcc));
                }
                resultJA.put(jo);
            }
            JSONObject resultJO = new JSONObject();
            resultJO.put("currentpage", currentPage);
            resultJO.put("totalpages", pageResult.getPageCount());
            resultJO.put("totalrecords", pageResult.getTotalRecords());
            resultJO.put("rownum", rows);
            resultJO.put("data", resultJA);

            result.setData(resultJO);
            result.setSuccessMessage("获取模板列表成功");
        } catch (Exception e) {
            result.setFailueMessage(e.getMessage());
            log.info("获取模板列表抛出异常" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the template JSON with "column" set to an array of id texts and "columndetail"
     * holding each config's JSON. Both follow template order and both skip ids that have no
     * config.
     */
    @Override
    public ResultVo getTemplateDetail(JSONObject params) {
        ResultVo result = new ResultVo();
        try {
            //参数验证
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("id", 1, 0, true, null, "模板ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            Long id = params.getLong("id");
            CloumnTemplate pct = cloumnTemplateService.getById(id);
            if (pct == null) {
                result.setFailueMessage("获取失败，该模板ID【" + id + "】不存在");
                return result;
            }
            JSONObject resultJO = DomainUtil.domainToJsonObject(pct);
            JSONArray columnArray = new JSONArray();
            JSONArray columnJA1 = new JSONArray();
            // Empty columns text leaves both arrays empty.
            if (StringUtil.isNotEmpty(pct.getColumns())) {
                //兼容string,int两种类型的id
                JSONArray columnJA = new JSONArray(StringUtil.doStringToListLong(pct.getColumns()));
                for (int i = 0; i < columnJA.length(); i++) {
                    ColumnConfig pcc = columnConfigService.queryById(columnJA.getLong(i));
                    if (pcc != null) {
                        JSONObject jo = DomainUtil.domainToJsonObject(pcc);
                        if (pcc.getSearchFlag()) {
                            jo.put("searchflag", "1");
                        } else {
                            jo.put("searchflag", "0");
                        }
                        if (pcc.getSearchType()) {
                            jo.put("searchtype", "eq");
                        } else {
                            jo.put("searchtype", "like");
                        }
                        columnArray.put(jo);
                        columnJA1.put(pcc.getId() + "");
                    }
                }
            }
            resultJO.put("column", columnJA1);
            resultJO.put("columndetail", columnArray);
            result.setData(resultJO);
            result.setSuccessMessage("获取模板id【" + id + "】详情成功");
        } catch (Exception e) {
            result.setFailueMessage(e.getMessage());
            log.info("获取模板详情抛出异常" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Finds the default template (isdefault 1) for type and subtype in the user's tenant, with
     * subtype defaulting to the type as text, and returns getTemplateDetail's result for its id.
     */
    @Override
    public ResultVo getTemplateDetailByType(JSONObject params) {
        ResultVo result = new ResultVo();
        try {

            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("type", 2, 0, true, null, "模板类型"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            String userTenantId = UniUtils.getUserTenantId();
            // type is read as text and parsed, so non-numeric text throws and is reported as a
            // failure.
            int type = Integer.valueOf(params.getString("type"));
            String subtype = params.has("subtype") ? params.getString("subtype") : (type + "");
            CloumnTemplate pct = cloumnTemplateService.findByTypeAndSubtypeAndIsdefaultAndTenantid(type, subtype, 1, userTenantId);
            if (pct == null) {
                result.setFailueMessage("获取失败,该类型[" + type + "]下面没有指定默认模板");
                return result;
            }
            result = getTemplateDetail(new JSONObject().put("id", pct.getId()));
        } catch (Exception e) {
            e.printStackTrace();
            result.setFailueMessage("获取失败" + e.getMessage());
        }
        return result;
    }


    /**
     * Copies classifies, configs and templates from the tenant named by "target" into the tenant
     * named by "source". On the way it rewrites the ids that link them: classify parent ids,
     * config classify ids, template subtypes that point at classifies, and template column lists.
     * The "source" tenant must have no templates and the "target" tenant must have some.
     */
    @Override
    public ResultVo copyTemplateByTenantid(HttpServletRequest request, JSONObject params) {
        ResultVo result = new ResultVo();
        String tenantId = UniUtils.getUserTenantId();
        try {
            //参数校验
            ParameterColumn[] _ParameterColumns = new ParameterColumn[]{
                    new ParameterColumn("target", 2, 0, true, null, "目标租户ID"),
                    new ParameterColumn("source", 2, 0, true, null, "源租户ID"),
            };
            if (!ApiUtil.checkParamters(_ParameterColumns, params, result)) {
                return result;
            }
            String targetTenantid = params.getString("target");
            String sourceTenantid = params.getString("source");
            // 接收复制的租户不能已有模板
            List<CloumnTemplate> checkTemplate = cloumnTemplateService.findByTenantid(sourceTenantid);
            if (checkTemplate != null && checkTemplate.size() > 0) {
                result.setFailueMessage("该租户【" + sourceTenantid + "】已经创建过[" + checkTemplate.size() + "]个模板");
                return result;
            }
            // 被复制的租户必须已有模板
            List<CloumnTemplate> oldTemplateList = cloumnTemplateService.findByTenantid(targetTenantid);
            if (oldTemplateList == null || oldTemplateList.size() == 0) {
                result.setFailueMessage("该租户【" + targetTenantid + "】还没有创建过模板");
                return result;
            }
            // 分类表
            List<ColumnClassify> classifyList = columnClassifyService.findByTenantid(targetTenantid);
            // Maps each old classify id to its copy's id. It is filled in the first pass and used
            // by every later step.
            Map<Long, Long> classifyIdMap = new HashMap<Long, Long>();
            List<ColumnClassify> newClassifyList = new ArrayList<ColumnClassify>();
            for (ColumnClassify pcc : classifyList) {
                ColumnClassify newPcc = new ColumnClassify();
                // id is left out so that save assigns a new one, and productColumnConfig is not
                // copied either.
                BeanUtils.copyProperties(pcc, newPcc, new String[]{"id", "productColumnConfig"});
                newPcc.setTenantid(sourceTenantid);
                columnClassifyService.save(newPcc);
                classifyIdMap.put(pcc.getId(), newPcc.getId());
                newClassifyList.add(newPcc);
            }
            // Second pass: parents are remapped only now because a parent may be copied after its
            // child. E.g. old 5 (parent 0) and 6 (parent 5) copied as 105 and 106: 106 gets parent
            // 105, while 105 keeps 0 because 0 is not a key.
            for (ColumnClassify newPcc : newClassifyList) {
                if (classifyIdMap.containsKey(newPcc.getParentId())) {
                    newPcc.setParentId(classifyIdMap.get(newPcc.getParentId()));
                    columnClassifyService.update(newPcc);
                }
            }
            // 配置表
            List<ColumnConfig> configList = columnConfigService.findByTenantid(targetTenantid);
            for (ColumnConfig pcc : configList) {
                ColumnConfig newPcc = new ColumnConfig();
                BeanUtils.copyProperties(pcc, newPcc, new String[]{"id"});
                newPcc.setTenantid(sourceTenantid);
                // A config whose classify was not copied keeps the old classify id.
                if (classifyIdMap.containsKey(pcc.getClassifyId())) {
                    newPcc.setClassifyId(classifyIdMap.get(pcc.getClassifyId()));
                }
                newPcc.setAddTime(new Date());
                newPcc.setModifyTime(new Date());
                columnConfigService.save(newPcc);
            }
            // 模板表
            List<CloumnTemplate> templateList = cloumnTemplateService.findByTenantid(targetTenantid);
            for (CloumnTemplate pct : templateList) {
                CloumnTemplate newTemplate = new CloumnTemplate();
                BeanUtils.copyProperties(pct, newTemplate, new String[]{"id"});
                newTemplate.setAddTime(new Date());
                newTemplate.setModifyTime(new Date());
                newTemplate.setTenantid(sourceTenantid);
                // 子类型替换
                if (pct.getSubtype() != null && pct.getSubtype().matches("[0-9]+") && !String.valueOf(pct.getType()).equals(pct.getSubtype())) {
                    ColumnClassify classify = columnClassifyService.queryById(Long.valueOf(pct.getSubtype()));
                    if (classify != null) {
                        // The copied classify is found by type, remapped parent, name and the new
                        // tenant; if none matches, the subtype stays the old id.
                        Long newParentId = classifyIdMap.containsKey(classify.getParentId()) ? classifyIdMap.get(classify.getParentId()) : classify.getParentId();
                        ColumnClassify newClassify = columnClassifyService.findByTypeAndParentIdAndNameAndTenantid(classify.getType(), newParentId, classify.getName(), sourceTenantid);
                        if (newClassify != null) {
                            newTemplate.setSubtype(newClassify.getId().toString());
                        }
                    }
                }
                // 字段替换
                JSONArray newColumns = new JSONArray();
                JSONArray oldColumns = new JSONArray();
                try {
                    oldColumns = new JSONArray(StringUtil.doStringToListLong(pct.getColumns()));
                } catch (Exception e) {
                    log.info("column字段值String转Long异常{}", e.getMessage());
                    e.printStackTrace();
                }
                // When the old list is empty, the columns text copied by BeanUtils is kept as it
                // was.
                if (oldColumns != null && oldColumns.length() > 0) {
                    for (int i = 0; i < oldColumns.length(); i++) {
                        Long oldConfigId = oldColumns.getLong(i);
                        ColumnConfig pcc = columnConfigService.queryById(oldConfigId);
                        // Each old config is matched to its copy by type, code and module in the
                        // new tenant. The first match is taken, and ids with no copy are dropped.
                        List<ColumnConfig> copiedPcc = pcc == null ? null : columnConfigService.findByTypeAndCodeAndModuleNameAndTenantid(pcc.getType(), pcc.getCode(), pcc.getModuleName(), sourceTenantid);
                        if (copiedPcc != null && !copiedPcc.isEmpty()) {
                            // The JSON text of the new ids, e.g. ["101","102"], is stripped of
                            // brackets and quotes below to give 101,102.
                            newColumns.put(copiedPcc.get(0).getId().toString());
                        }
                    }
                    // 存为逗号分隔的id
                    newTemplate.setColumns(newColumns.toString().replaceAll("\\[", "").replaceAll("]", "").replaceAll("\"", ""));
                }
                cloumnTemplateService.save(newTemplate);
            }
            result.setSuccessMessage("操作成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.info("租户模板复制抛出异常：" + e.getMessage());
            result.setFailueMessage("租户模板复制抛出异常：" + e.getMessage());
        }
        return result;
    }
}
