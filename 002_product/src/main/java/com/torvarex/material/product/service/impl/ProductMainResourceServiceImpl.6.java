package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Lists;
import com.torvarex.material.aitask.dto.FixTags;
import com.torvarex.material.aitask.service.CrmsProductExamineStatusTaskService;
import com.torvarex.material.catalog.constant.CatalogConstant;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.catalog.utils.PrivilegeUtil;
import com.torvarex.material.common.constant.MaterialConstants;
import com.torvarex.material.common.enums.ApplicationSourceEnum;
import com.torvarex.material.common.enums.ResourceAiStatusEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.CloumnTemplate;
import com.torvarex.material.common.model.ColumnConfig;
import com.torvarex.material.common.model.ProductAudio;
import com.torvarex.material.common.model.ProductColumnValueVideo;
import com.torvarex.material.common.model.ProductImage;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.dao.ProductMainResourceDao;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.CloumnTemplateService;
import com.torvarex.material.product.service.ColumnConfigService;
import com.torvarex.material.product.service.ProductAudioService;
import com.torvarex.material.product.service.ProductColumnValueVideoService;
import com.torvarex.material.product.service.ProductImageService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.util.PlayerUtil;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.universal.column.enums.ColumnTemplateEnum;
import com.torvarex.material.universal.utils.enums.ColumnHtmlType;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.material.yumi.po.WJReFacePo;
import com.torvarex.material.yumi.service.impl.WangJingServiceImpl;
import com.torvarex.spider.base.ResultDTO;

import io.jsonwebtoken.lang.Assert;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 产品数据主表(ProductMainResource)表服务实现类
 */
@Service
public class ProductMainResourceServiceImpl implements ProductMainResourceService {

    private static final Logger log = LoggerFactory.getLogger(ProductMainResourceServiceImpl.class);

    @Autowired
    private ProductMainResourceDao productMainResourceDao;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductAudioService productAudioService;
    @Autowired
    private ProductImageService productImageService;
    @Autowired
    private ProductTextService productTextService;
    @Autowired
    private CrmsProductExamineStatusTaskService crmsProductExamineStatusTaskService;
    @Autowired
    private CatalogService catalogService;
    @Autowired
    private ProductColumnValueVideoService productColumnValueVideoService;
    @Autowired
    private ColumnConfigService columnConfigService;
    @Autowired
    private CloumnTemplateService cloumnTemplateService;

    private void buildPlayerCodeList(String videoPlayer, String audioPlayer, ProductMainResource productMainResource, ProductMainResourceListDto pmrDto){
        int typeInt = productMainResource.getType();
        JSONArray array;

        if (ResourceTypeEnum.video.getType()==typeInt){
            // The date part of the player path is addTime as year/month/day with a trailing slash.
            // Types other than video and audio get no player code list.
            String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
            array = PlayerUtil.generateVodCodeList(videoPlayer, productMainResource.getContentSourceId(), dateStr);
            pmrDto.setPlayerCodeList(array);

        } else if (ResourceTypeEnum.audio.getType()==typeInt){
            String dateStr = DateUtil.getStrByDateAndFormat(productMainResource.getAddTime(), "yyyy/MM/dd/");
            array = PlayerUtil.generateVodCodeList(audioPlayer, productMainResource.getContentSourceId(), dateStr);
            pmrDto.setPlayerCodeList(array);
        }
    }

    private void processReFaceStatus(ProductMainResourceListDto pmrDto){
        if(ApplicationSourceEnum.isVcloud()){
            try {
                // The bean is fetched from the Spring context at call time and cast to its
                // concrete class. Non-vcloud applications never touch it.
                WangJingServiceImpl service = (WangJingServiceImpl) SpringContext.getBean(WangJingServiceImpl.class);
                WJReFacePo wjReFacePo = service.getReFaceAiTaskByContentSourceId(pmrDto.getContentSourceId());

                int taskStatus;
                if(wjReFacePo == null){
                    taskStatus = ResourceAiStatusEnum.SELF.getType();
                }else{
                    // Task status mapping: 1 → SELF, 2 → MOVING, 3 → SUCCESS, 4 → FAIL. Any other
                    // value, or no task at all, maps to SELF.
                    switch (wjReFacePo.getTaskStatus()){
                        case 1:
                            taskStatus = ResourceAiStatusEnum.SELF.getType();
                            break;
                        case 2:
                            taskStatus = ResourceAiStatusEnum.MOVING.getType();
                            break;
                        case 3:
                            taskStatus = ResourceAiStatusEnum.SUCCESS.getType();
                            break;
                        case 4:
                            taskStatus = ResourceAiStatusEnum.FAIL.getType();
                            break;
                        default:
                            taskStatus = ResourceAiStatusEnum.SELF.getType();
                    }
                }

                pmrDto.setRefaceFlag(taskStatus);
            } catch (Exception e) {
                // A failed lookup only logs, and refaceFlag is left unset. The DTO is still
                // returned normally.
                log.error("获取人脸翻库状态失败：",e);
            }
        }
    }

    private void handleProductMainResourceVo(ProductMainResourceVo productMainResourceVo){
        final Integer status = productMainResourceVo.getStatus();
        User user = UserSession.get();
        String userType = user.getUserType();

        boolean isSpider = StringUtil.isNotEmpty(user.getSpiderUserId());

        if(isSpider){
            catalogService.getJshDefaultCatalog();
        }

        // The recycle bin keeps its own separate order field and direction, without the
        // folderOrder prefix. Its status is kept as passed in.
        if(status != null && status.intValue() == MaterialConstants.deleteStatus.intValue()){
            //回收站只按时间获取
            productMainResourceVo.setOrderField("modifyTime");
            productMainResourceVo.setOrderDirection("desc");
            productMainResourceVo.setStatus(status);
            productMainResourceVo.setTenantid(user.getTenantId());
            //1:代表个人
            String selfFlag  = productMainResourceVo.getSelfFlag();
            // In the recycle bin, personal mode filters by the last modifying user, not the
            // creator. Spider users are exempt from this filter.
            if("1".equals(selfFlag) && !isSpider){
                productMainResourceVo.setModifyUser(user.getUserName());
            }

            if ("2".equals(userType) && !productMainResourceVo.getAllResources() && !isSpider) {
                //按角色限定可见栏目
                List<String> roleIds = productMainResourceVo.getRoleIds();
                List<Long> catalogIdList = catalogService.getChildCatalogIdsByRole(roleIds);
                productMainResourceVo.setCatalogIdList(catalogIdList);
            }

        }else {

            if(ApplicationSourceEnum.isContent()){
                Long catalogId = productMainResourceVo.getCatalogId();
                if ("2".equals(userType) && !productMainResourceVo.getAllResources()) {
                    //未指定栏目或为全部栏目时，按角色限定可见栏目
                    if (null == catalogId || PrivilegeUtil.all_catalog_id.longValue() == catalogId.longValue()) {
                        productMainResourceVo.setCatalogId(null);
                        if(!isSpider){
                            List<String> roleIds = productMainResourceVo.getRoleIds();
                            List<Long> catalogIdList = catalogService.getChildCatalogIdsByRole(roleIds);
                            productMainResourceVo.setCatalogIdList(catalogIdList);
                        }
                    }
                } else if(catalogId != null && PrivilegeUtil.all_catalog_id.longValue() == catalogId.longValue()){
                    productMainResourceVo.setCatalogId(null);
                }
            }

            String orderField = productMainResourceVo.getOrderField();
            String orderDirection = productMainResourceVo.getOrderDirection();
            //排序字段直接拼入排序语句，只接受字段名
            if(StringUtil.isEmpty(orderField) || !orderField.matches("[A-Za-z0-9_.]+")){
                orderField = "addTime";
            }

            if(StringUtil.isEmpty(orderDirection)){
                orderDirection = "desc";
            }else{
                final String small = orderDirection.toLowerCase();
                // The direction check ignores case, but the value keeps its original case when it
                // is appended. Any value other than asc or desc fails the whole call rather than
                // being replaced with a default.
                Assert.state(small.equals("desc") || small.equals("asc"), "出现非法字符");
            }

            StringBuilder sbfOrder = new StringBuilder();
            // Folders sort first, then the chosen field. For example, orderField "title" with
            // direction "asc" gives "folderOrder desc,title asc". This whole clause is stored in
            // orderField, so orderDirection is cleared below to keep it from being applied a
            // second time.
            sbfOrder.append("folderOrder desc,").append(orderField).append(" ").append(orderDirection);
            log.info("列表查询排序方式1:{}",sbfOrder.toString());
            productMainResourceVo.setOrderField(sbfOrder.toString());
            productMainResourceVo.setOrderDirection(null);

            //1:代表个人
            if("1".equals(productMainResourceVo.getSelfFlag())){
                // Personal mode filters by creator only. Public mode filters by tenant instead.
                productMainResourceVo.setAddUserId(user.getUserId());
            }else{
                //2:代表公有
                productMainResourceVo.setTenantid(user.getTenantId());
            }

            if(status == null){
                //默认查询正常状态
                productMainResourceVo.setStatus(MaterialConstants.activeStatus);
            }

            Long parentId = productMainResourceVo.getParentId();
            if(parentId == null){
                //作为查询根目录的元素
                productMainResourceVo.setParentId(0L);
            }

            String moveFolderFlag = productMainResourceVo.getMoveFolderFlag();
            // This overrides the status default applied above. Outside vcloud, a move-folder
            // lookup matches every status.
            if("1".equals(moveFolderFlag)){
                //移动文件夹时，只判断是否存在，是个搜索条件
                productMainResourceVo.setParentId(null);
                //vcloud只查正常状态，其他不限状态
                if(ApplicationSourceEnum.isVcloud()){
                    productMainResourceVo.setStatus(MaterialConstants.activeStatus);
                }else{
                    productMainResourceVo.setStatus(null);
                }
            }

            //按标题全局检索时不限父目录
            if("1".equals(productMainResourceVo.getAllSourceFlag()) && StringUtil.isNotEmpty(productMainResourceVo.getTitle())){
                productMainResourceVo.setParentId(null);
            }
        }
    }

    @Override
    public ResultDTO<ProductMainResourceDetailDto> getProductMainResourceById(Long id, String contentSourceId) {
        ProductMainResource productMainResource = null;
        // A null or 0 id falls back to contentSourceId. When both are given, the id wins.
        if(id == null || id == 0l){
            if(StringUtil.isEmpty(contentSourceId)){
                return ResultDTO.fail("参数资源id不存在");
            }else{
                productMainResource = getProductMainResourceBySourceId(contentSourceId);
            }
        }else{
            productMainResource = getById(id);
        }

        if(productMainResource == null){
            return ResultDTO.fail("资源不存在");
        }

        ProductMainResourceDetailDto productMainResourceDetailDto = getProductMainResourceDetailDto(productMainResource);

        return ResultDTO.success(productMainResourceDetailDto);
    }

    @Override
    public ProductMainResourceDetailDto getProductMainResourceDetailDto(ProductMainResource productMainResource) {
        User user = UserSession.get();

        //按资源类型填充详情
        int type = productMainResource.getType();
        Long resourceId = productMainResource.getResourceId();
        ProductMainResourceDetailDto productMainResourceDetailDto = new ProductMainResourceDetailDto();
        // Shared fields are copied first. The type-specific builders below then add to or
        // overwrite them on the same DTO.
        BeanUtils.copyProperties(productMainResource, productMainResourceDetailDto);

        if(ResourceTypeEnum.video.getType() == type){

            ProductVideo productVideo = productVideoService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productVideo, productMainResource);
        }else if(ResourceTypeEnum.audio.getType() == type){
            ProductAudio productAudio = productAudioService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productAudio, productMainResource);

        }else if(ResourceTypeEnum.image.getType() == type){
            ProductImage productImage = productImageService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productImage, productMainResource);

        }else if(ResourceTypeEnum.text.getType() == type){
            ProductText productText = productTextService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productText);

        }else if(ResourceTypeEnum.others.getType() == type){
            // The "others" type is stored in the text table and built the same way as text.
            ProductText productText = productTextService.getById(resourceId);
            buildProductMainResourceDetailDto(productMainResourceDetailDto, productText);

        }else {
            // An unsupported type still returns a DTO carrying only the copied main-table fields.
            log.info("不支持的资源类型");
        }

        //冗余列表预览地址
        productMainResourceDetailDto.setListPreviewUrl(productMainResourceDetailDto.getPreurl());

        //来源系统
        fullSourceSystem(productMainResourceDetailDto);

        //奇志播控
        if(ApplicationSourceEnum.isQiZhi()){
            //加载栏目
            setDetailColumns(productMainResourceDetailDto);

            // AI results are loaded only for QiZhi, while form columns are loaded in both
            // branches.
            fullAiMessage(productMainResource, productMainResourceDetailDto);
        }else{
            setDetailColumns(productMainResourceDetailDto);
        }

        //人脸翻库
        processReFaceStatus(productMainResourceDetailDto);
        //栏目
        if(ApplicationSourceEnum.isContent()){
            // Content applications show the catalog chain, and all others show the folder path. A
            // DTO never gets both.
            fullCatalogNameList(productMainResource, productMainResourceDetailDto);
        }else{
            //设置路径
            fullFolderPath(productMainResource, productMainResourceDetailDto);
        }

        String userType = user.getUserType();
        fullGroupTitle(user, productMainResourceDetailDto, userType);

        //完成时间
        productMainResourceDetailDto.setFinishTime(productMainResource.getFinishTime());

        return productMainResourceDetailDto;
    }

    private void fullCatalogNameList(ProductMainResource productMainResource, ProductMainResourceDetailDto productMainResourceDetailDto) {
        //查询栏目
        Long catalogId = productMainResource.getCatalogId();
        log.info("查询栏目id：{}", catalogId);
        Catalog catalog = catalogService.getById(catalogId);
        List<String> catalogNameList = Lists.newArrayList();
        if(catalog != null){
            catalogNameList.add(catalog.getTitle());
            //逐级向上查询父栏目
            buildCatalogNameList(catalog, catalogNameList);
        }

        // Names are collected from the leaf upward, then reversed so the root comes first. For
        // example, leaf C under B under A is collected as [C, B, A] and becomes [A, B, C].
        if(catalogNameList.size() > 1){
            //根节点在第一层
            Collections.reverse(catalogNameList);
        }

        productMainResourceDetailDto.setCatalogNameList(catalogNameList);
    }

    private void buildCatalogNameList(Catalog catalog, List<String> catalogNameList){
        //向上到根栏目结束
        Long parentId = catalog.getParentId();
        // The walk stops at a null parent, at the "all catalogs" parent id, or at a parent that no
        // longer exists. In each case the chain gathered so far is kept.
        if(parentId != null && parentId.longValue() != CatalogConstant.ALL_CATALOG_PARENT_ID.longValue()){
            Catalog pCatalog = catalogService.getById(parentId);

            if(pCatalog != null){
                catalogNameList.add(pCatalog.getTitle());
                buildCatalogNameList(pCatalog, catalogNameList);
            }
        }
    }

    private void fullGroupTitle(User user, ProductMainResourceDetailDto productMainResourceDetailDto, String userType) {
        //设置单位
        //1:代表省台
        if ("1".equals(userType)) {
            productMainResourceDetailDto.setGroupTitle("省广播电视局");
        } else if ("2".equals(userType)) {
            //2:代表市台
            productMainResourceDetailDto.setGroupTitle(user.getGroupTitle());
        }
    }

    private void fullAiMessage(ProductMainResource productMainResource, ProductMainResourceDetailDto productMainResourceDetailDto) {
        //AI预审标签
        FixTags fixTag = crmsProductExamineStatusTaskService.findAiResult(productMainResource.getContentSourceId());
        productMainResourceDetailDto.setAiJson(fixTag.getAiJson());
        productMainResourceDetailDto.setSelfTagDto(fixTag.getSelfTagDto());
        productMainResourceDetailDto.setAiTime(fixTag.getAiTime());
        productMainResourceDetailDto.setExamineJson(fixTag.getExamineJson());
        productMainResourceDetailDto.setExamineTime(fixTag.getExamineTime());

    }

    private void fullSourceSystem(ProductMainResourceDetailDto productMainResourceDetailDto) {
        // An unknown source system id becomes OTHER_SOURCE. Only the content application renames
        // user uploads to "PC上传".
        SourceSystemEnum sourceSystemEnum = SourceSystemEnum.getSourceSystemById(productMainResourceDetailDto.getSourceSystemId());
        String sourceSystem = null;
        if(sourceSystemEnum == null){
            sourceSystem = SourceSystemEnum.OTHER_SOURCE.getValue();
        }else if(ApplicationSourceEnum.isContent()){
            if (sourceSystemEnum == SourceSystemEnum.USERS_TO_UPLOAD) {
                sourceSystem = "PC上传";
            } else {
                sourceSystem = sourceSystemEnum.getValue();
            }
        }else{
            sourceSystem = sourceSystemEnum.getValue();
        }
        productMainResourceDetailDto.setSourceSystem(sourceSystem);
    }

    private void fullFolderPath(ProductMainResource productMainResource, ProductMainResourceDetailDto productMainResourceDetailDto) {
        StringBuffer folderPath = new StringBuffer();
        folderPath.append("/");
        long parentId = productMainResource.getParentId();

        buildFolderPath(parentId, folderPath);
        productMainResourceDetailDto.setFolderPath(folderPath.toString());
    }

    private void buildFolderPath(long parentId, StringBuffer folderPath) {
        // A parentId of 0 or less means the item is at the root, and the path stays "/".
        if(parentId > 0){
            ProductMainResource pmr = productMainResourceDao.getFolderPathByParentId(parentId);

            if(pmr != null){
                // Titles are appended starting from the immediate parent and moving upward. An
                // item in folder B that sits inside folder A yields "/B/A/".
                folderPath.append(pmr.getTitle()).append("/");
                long parentIdPr = pmr.getParentId();
                if(parentIdPr > 0){
                    buildFolderPath(parentIdPr, folderPath);
                }
            }
        }
    }

    /**
     * 查询表单
     */
    private void setDetailColumns(ProductMainResourceDetailDto productMainResourceDetailDto) {
        //查询关联表的数据填写
        ProductColumnValueVideo productColumnValueVideo = productColumnValueVideoService.getById(productMainResourceDetailDto.getContentSourceId());

        Map<Long, String> columnValueMap = null;
        if(productColumnValueVideo != null && StringUtil.isNotEmpty(productColumnValueVideo.getValue())){
            JSONObject columnValues = JSON.parseObject(productColumnValueVideo.getValue());

            columnValueMap = new HashMap<>();
            for(Map.Entry<String, Object> entry : columnValues.entrySet()){
                // The stored value must be a JSON object keyed by numeric column-config ids. A
                // non-numeric key throws here and is not caught. A JSON null value becomes the
                // text "null".
                columnValueMap.put(Long.parseLong(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        CloumnTemplate cloumnTemplate = null;

       if(ApplicationSourceEnum.isQiZhi()){
           //规范目录
           cloumnTemplate = cloumnTemplateService.getByTenantIdAndCode(productMainResourceDetailDto.getTenantid(), "JY_BZMB");

       }else if(ApplicationSourceEnum.isContent()){
           //项目标识
           String projectFlag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
           // For the jiangsu project flag, the default tenant's standard template is used
           // regardless of the resource's own tenant or type.
           if("jiangsu".equals(projectFlag)){
               //使用默认租户的标准模板
               cloumnTemplate = cloumnTemplateService.getByTenantIdAndCode("default", "MEDIA_BZMB");
           }else{
               // The subtype is the type number as text, for example type 1 with subtype "1". Only
               // the tenant's template flagged isdefault = 1 is taken.
               cloumnTemplate = cloumnTemplateService.findByTypeAndSubtypeAndIsdefaultAndTenantid(productMainResourceDetailDto.getType(), productMainResourceDetailDto.getType()+"", 1, productMainResourceDetailDto.getTenantid());
               if(cloumnTemplate == null){
                   //未配置时按类型取默认模板
                   ColumnTemplateEnum templateEnum = ColumnTemplateEnum.getByType(productMainResourceDetailDto.getType());
                   if(templateEnum != null){
                       // The fallback template is looked up under the "default" tenant using the
                       // type's enum code. Types without an enum entry get no template.
                       cloumnTemplate = cloumnTemplateService.getByTenantIdAndCodeAndType("default", templateEnum.getCode(), productMainResourceDetailDto.getType());
                   }
               }
           }
        }

        List<JSONObject> columns = new ArrayList<>();
        // Applications that are neither QiZhi nor content never resolve a template, so they always
        // get an empty column list.
        if(cloumnTemplate != null){
            String columnsValue = cloumnTemplate.getColumns();
            if(StringUtil.isNotEmpty(columnsValue)){
                // Columns are stored as comma-separated column-config ids.
                String[] s = columnsValue.split(",");
                List<String> idList = Arrays.asList(s);
                List<ColumnConfig> columnConfigList = columnConfigService.getByIds(idList);

                for(ColumnConfig c : columnConfigList){
                    // id为4、8、10的字段前台不展示
                    if(c.getId() == 4 || c.getId() == 8 || c.getId() == 10){
                        continue;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("label", c.getName());

                    if(columnValueMap == null){
                        obj.put("value", "");
                    } else {
                        obj.put("value", columnValueMap.get(c.getId()));
                    }

                    // The title is filled only when stored values exist but lack this column. When
                    // no values are stored at all, the value is already "", not null, so the title
                    // is not used.
                    if("STANDARD_TITLE".equals(c.getCode()) && obj.getString("value") == null){
                        //标题程序中自动填写
                        obj.put("value", productMainResourceDetailDto.getTitle());
                    }
                    obj.put("type", c.getHtml());
                    try {
                        // defaultValue is put before the html type is parsed. A non-numeric html
                        // type therefore still leaves defaultValue set, and only typeComment is
                        // missing.
                        obj.put("defaultValue", c.getValue());
                        obj.put("typeComment", ColumnHtmlType.getNoteByHtmlType(Integer.parseInt(c.getHtml())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    obj.put("extends", c.getExtends());
                    //ID
                    obj.put("id", c.getId());
                    obj.put("code", c.getCode());
                    columns.add(obj);
                }
            }
        }

        productMainResourceDetailDto.setColumns(columns);
    }

}
