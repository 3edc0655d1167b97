/*
 * Pushes a stored product video into an external VMS service and reads that service's catalog
 * tree. push builds an import model from the video and its rate records through makeModel, has
 * PhysicFileTransfer move the chosen file, then posts a one-element JSON array describing the
 * content through ftpUploadVideo and turns the first conJa entry of the reply into a
 * VmsPushResult. findVideoOrAudioCatalogFromVms posts a getCatalogList request, turns the flat
 * reply into DTOs, links children to parents and returns the top-level entries. All calls share
 * the connection settings injected from the vms_push properties.
 */
package com.torvarex.material.universal.vms;

import com.alibaba.fastjson.JSON;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.HttpClientUtil;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.spider.base.ResultDTO;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.base.Objects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Service;

@Service
@PropertySource(value = "classpath:application.properties",encoding = "utf-8")
public class VmsService {

    private static final Logger log = LoggerFactory.getLogger(VmsService.class);
    private final Map<Integer, String> bitrateMap = new HashMap<>();

    /**
     * Fills the rate-code-to-transcode-profile table once per instance, so it is ready before any
     * method runs.
     */
    public VmsService(){
        bitrateMap.put(2, "h264_500k_mp4");
        bitrateMap.put(3, "h264_800k_mp4");
        bitrateMap.put(4, "h264_1200k_mp4");
    }

    /**
     * tenantId is always sent with catalog requests, but with uploads only when partnerToken is
     * empty.
     */
    @Value("${vms_push.tenantId}")
    private String tenantId;
    @Value("${vms_push.tenantRoot}")
    private String tenantRoot;
    @Value("${vms_push.partnerToken}")
    private String partnerToken;
    @Value("${vms_push.vms_import_url}")
    private String importUrl;
    @Value("${vms_push.transCodeGroup}")
    private String transcodeGroup;

    @Autowired
    private PhysicFileTransfer physicFileTransfer;
    @Autowired
    private ProductVideoService productVideoService;
    @Autowired
    private ProductVideoRateService productVideoRateService;

    /**
     * Each failing step sets only msg and returns early. req and resp are filled before the reply
     * is parsed, so a reply that cannot be parsed is still kept raw in the result. The caller's
     * title and catalogId are sent in place of the model's title.
     */
    public VmsPushResult push(Long videoId,Long catalogId,String userName,String title){
        VmsPushResult vmsPushResult = new VmsPushResult();

        VmsImportModel vmsImportModel = makeModel(videoId);
        if (vmsImportModel == null){
            log.info("构建数据模型异常");
            vmsPushResult.setMsg("构建数据模型异常");
            return vmsPushResult;
        }
        log.info("开始物理文件迁移");
        try {
            // The transfer runs before the request is built, and the request's videourl is taken
            // from the chosen file's target path afterwards.
            physicFileTransfer.doTrans(vmsImportModel);
        } catch (Exception ex) {
            log.error("迁移物理文件失败", ex);
            vmsPushResult.setMsg("迁移物理文件失败");
            return vmsPushResult;
        }
        log.info("物理文件迁移结束");
        try {
            JSONObject contentinfo = new JSONObject();
            contentinfo.element("videourl", vmsImportModel.getVideoFileInfo().getTargetPath());
            contentinfo.element("catalogId", catalogId);
            contentinfo.element("description", vmsImportModel.getDescription());
            contentinfo.element("title", title);
            contentinfo.element("transcodeGroup", transcodeGroup);
            contentinfo.element("tags", "");
            contentinfo.element("userId", userName);
            contentinfo.element("addtime", DateUtil.toDateTimeString(new Date()));
            JSONArray contentinfoarr = new JSONArray();
            contentinfoarr.add(contentinfo);
            vmsPushResult.setReq(contentinfoarr.toString());
            // ftpUploadVideo returns an empty string when the HTTP call fails. That reply, or any
            // reply without a conJa array, then fails here and is reported through the catch
            // below.
            String resp = ftpUploadVideo(contentinfoarr.toString());
            vmsPushResult.setResp(resp);
            JSONObject backObject = JSONObject.fromObject(resp);
            String tempString = backObject.getString("conJa");
            JSONArray conja = JSONArray.fromObject(tempString);
            JSONObject backObj = conja.getJSONObject(0);
            String status = backObj.getString("status");
            String message = backObj.getString("message");
            // Only a status of "0" counts as failure, and the service's message is passed on. Any
            // other value, for example "1", is treated as success.
            if ("0".equals(status)) {
                vmsPushResult.setSuccess(false);
                vmsPushResult.setMsg(message);
            } else {
                vmsPushResult.setSuccess(true);
                vmsPushResult.setMsg("推送成功");
            }
        } catch (Exception ex){
            log.error("调用vms服务失败",ex);
            vmsPushResult.setMsg("调用vms服务失败");
        }

        return vmsPushResult;
    }


    /**
     * The endpoint is importUrl with the servlet name appended by plain concatenation, so
     * importUrl must already end with a separator. HTTP errors are logged and give an empty
     * string, not an exception.
     */
    public String ftpUploadVideo(String array){
        Map map = new HashedMap();
        map.put("apiUrl", importUrl + "MakingTranscodeFtpUploadServlet");
        map.put("method", "ftpUploadVideo");
        map.put("partnerToken", partnerToken);
        if (StringUtil.isEmpty(partnerToken)) {
            map.put("tenantid", tenantId);
        }
        map.put("isPublish", "1");
        map.put("contentinfo", array);
        String back = "";
        try {
            back = HttpClientUtil.postByForm(map.get("apiUrl") + "", new HashMap<>(), map);
            log.info("返回的数据为:" + back);
        } catch (Exception e) {
            log.error("调用vms上传接口异常", e);
        }

        return back;
    }

    /**
     * Returns null when the video does not exist or has no rate records, and push stops in both
     * cases.
     */
    private VmsImportModel makeModel(Long videoId) {
        ProductVideo productVideo = productVideoService.getById(videoId);
        if (productVideo == null){
            log.info("视频【{}】不存在",videoId);
            return null;
        }
        List<Long> ids = new ArrayList<>();
        ids.add(videoId);
        List<VideoFileInfo> videos = new ArrayList<>();
        List<ProductVideoRate> productVideoRates = productVideoRateService.getLists(ids);
        for (ProductVideoRate productVideoRate : productVideoRates) {
            // programLength is in milliseconds, and the value is divided by 1000 and then by 10.
            // For example, "125000" gives 125 and then 12. A null or non-numeric length throws
            // here, and because makeModel runs outside any try, the exception propagates out of
            // push.
            long length = Long.parseLong(productVideo.getProgramLength()) / 1000 / 10;
            VideoFileInfo videoFileInfo = VideoFileInfo.builder().fileSize(productVideoRate.getFileSize()).path(productVideoRate.getVideoPath()).length(String.valueOf(length))
                    .rate(productVideoRate.getSourceType()).storageId(productVideoRate.getStorageId()).build();
            videos.add(videoFileInfo);
        }
        if (videos.size() == 0) {
            log.info("视频【{}】不包含任何文件", videoId);
            return null;
        }

        VideoFileInfo target = null;
        for (VideoFileInfo videoFileInfo : videos) {
            // The first file whose rate matches the origin type is chosen and ends the search.
            if(videoFileInfo.getRate() == RateTypeEnum.origin.getType()){
                target = videoFileInfo;
                break;
            }
        }
        if (target == null){
            // The swapped parameters make this sort descending, so without an origin file the
            // highest rate code wins. For example, rates 2, 4 and 3 become 4, 3, 2, and the rate-4
            // file is picked.
            videos.sort((y,x)->(x.getRate()- y.getRate()));
            target = videos.get(0);
        }
        // The model's storageId comes from the chosen file, and the creator is a fixed marker.
        VmsImportModel vmsImportModel = VmsImportModel.builder()
                .videoId(videoId)
                .title(productVideo.getTitle())
                .description(productVideo.getDescription())
                .creator("CRMS_PUSH_TASK")
                .createDate(productVideo.getAddTime())
                .videoFileInfo(target)
                .storageId(target.getStorageId())
                .tenantId(tenantId)
                .tenantRoot(tenantRoot)
                .contentSourceId(productVideo.getContentSourceId())
                .keyFrame(productVideo.getKeyFrame()).build();
        return vmsImportModel;
    }

    /**
     * 从vms系统获取音视频栏目
     *
     * @param catalogType  栏目类型，为空时默认为5
     */
    public ResultDTO<List<VmsCatalogDto>> findVideoOrAudioCatalogFromVms(String catalogType, String specialType) {
        // Requests the whole catalog list from root path "0", ordered by ORDERFLAG ascending.
        // catalogType defaults to "5" when it is null or empty.
        Map<String,String> parameterMap = Maps.newHashMap();
        Map<String,String> headerMap = Maps.newHashMap();

        headerMap.put("method", "post");
        headerMap.put("contentType", "multipart/form-data");

        parameterMap.put("method", "getCatalogList");
        parameterMap.put("partnerToken", partnerToken);
        parameterMap.put("tenantid",tenantId);
        parameterMap.put("catalogPath", "0");
        parameterMap.put("catalogType", StringUtils.isEmpty(catalogType)? "5":catalogType);
        parameterMap.put("sortField", "ORDERFLAG");
        parameterMap.put("sort", "ASC");
        parameterMap.put("catalogStyle", "1");
        parameterMap.put("getAllData","1");

        String vmsUrl = importUrl;
        String result = null;
        try {
            result = HttpClientUtils.postByForm(PathUtil.builderPath(vmsUrl , "APIServiceReceiver"), headerMap, parameterMap);
        } catch (Exception e) {
            log.error("vms获取音视频栏目接口异常",e);
        }
        // When the HTTP call failed, result stays null and fastjson parses it to null, so both
        // failure and an empty reply give a successful empty list.
        com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(result);
        if (jsonArray == null || jsonArray.isEmpty()) {
            return ResultDTO.success(Lists.<VmsCatalogDto>newArrayList());
        }

        List<VmsCatalogDto> catalogDtoList = Lists.newArrayList();
        //父目录ID为key，子目录为value
        Multimap<String, VmsCatalogDto> multimap = ArrayListMultimap.create();
        //栏目ID为key，父目录ID为value
        Map<String, String> catalogIdAndParentCatalogIdMap = Maps.newHashMap();
        // key and value both carry catalogId. With specialType "1", id and name are filled as
        // well, and children go into childCatalog instead of children.
        for (Object o : jsonArray) {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) o;
            VmsCatalogDto catalogDto = new VmsCatalogDto();
            catalogDto.setKey(jsonObject.getString("catalogId"));
            catalogDto.setValue(jsonObject.getString("catalogId"));
            catalogDto.setLabel(jsonObject.getString("name"));
            catalogDto.setParentId(jsonObject.getString("parentId"));
            if ("1".equals(specialType)) {
                catalogDto.setId(jsonObject.getLong("catalogId"));
                catalogDto.setName(jsonObject.getString("name"));
            }
            catalogDto.setChildren(Lists.<VmsCatalogDto>newArrayList());
            catalogDtoList.add(catalogDto);
            // Every entry whose parentId is not "0", including a null parentId, is grouped under
            // its parent and marked as nested, so the pass below removes it.
            if(!Objects.equal("0",catalogDto.getParentId())){
                multimap.put(catalogDto.getParentId(), catalogDto);
                catalogIdAndParentCatalogIdMap.put(catalogDto.getKey(), catalogDto.getParentId());
            }
        }

        // The DTOs are shared objects, so deeper levels stay reachable through them. For example,
        // with A (parent "0"), B (parent A) and C (parent B), A gets [B], B gets [C], and only A
        // is returned.
        for (VmsCatalogDto catalogDto : catalogDtoList) {
            String catalogId = catalogDto.getKey();
            if(multimap.containsKey(catalogId)){
                List<VmsCatalogDto> subCatalogDto = Lists.newArrayList(multimap.get(catalogId));
                Collections.sort(subCatalogDto, VmsCatalogDtoByIdOrdering.INSTANCE);
                if ("1".equals(specialType)) {
                    catalogDto.setChildCatalog(subCatalogDto);
                } else {
                    catalogDto.setChildren(subCatalogDto);
                }
            }
        }
        // Nested entries are removed through the iterator so the list can change while it is being
        // walked.
        Iterator <VmsCatalogDto> iterator = catalogDtoList.iterator();
        while(iterator.hasNext()){
            VmsCatalogDto catalogDto = iterator.next();
            if (catalogIdAndParentCatalogIdMap.containsKey(catalogDto.getKey())) {
                iterator.remove();
            }
        }
        return ResultDTO.success(catalogDtoList);
    }

}
