/*
 * Declares the core operations on main resources: saving and updating single rows or batches,
 * deletion and the recycle bin, lookups by numeric id, contentSourceId, parent, tenant or flow id,
 * paged queries, callbacks from transcoding and quality-check services, uploads and imports, and
 * statistics. Each resource has two keys, the numeric id and the contentSourceId string, and many
 * methods come in pairs, one for each key. ResourceImportAbstractService calls
 * getProductMainResourceBySourceId to detect an already imported guid and getById to load a
 * destination folder, and treats a null result as absent in both cases.
 */
package com.torvarex.material.product.service;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductMainResourceFolder;
import com.torvarex.material.product.dto.CockpitStatisticDto;
import com.torvarex.material.product.dto.ProductMainResourceDetailDto;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.dto.ResourceSimpleDto;
import com.torvarex.material.product.dto.SourceImportDto;
import com.torvarex.material.product.vo.BugItemVo;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.product.vo.ProductMainResourceVo;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.product.vo.ResourceUpdateRequestVo;
import com.torvarex.material.product.vo.StatisticVo;
import com.torvarex.material.product.vo.TranscodeAgainVo;
import com.torvarex.material.product.vo.UploadDataVo;
import com.torvarex.material.product.vo.request.DeleteToRecycleRequestVo;
import com.torvarex.material.product.vo.request.PageAllResourceVo;
import com.torvarex.material.product.vo.request.RenameResourceRequestVo;
import com.torvarex.material.product.vo.request.ResourceMainIdsVo;
import com.torvarex.material.product.vo.request.UserDefinedColumnVo;
import com.torvarex.material.yumi.vo.WangJingPageQuery;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface ProductMainResourceService {

    /**
     * Overloaded with the entity form below: this one takes a request VO, the other a ready
     * ProductMainResource, and both return a ProductMainResource.
     */
    ProductMainResource save(ProductMainResourceVo productMainResourceVo);

    ProductMainResource save(ProductMainResource productMainResource);

    /**
     * The batch counterparts of save and update take lists of entities and return nothing.
     */
    void batchSave(List<ProductMainResource> productMainResourceList);

    void update(ProductMainResource productMainResource);

    void batchUpdate(List<ProductMainResource> productMainResourceList);

    /**
     * Deletion comes in several key forms: one Long id here, a single String of ids in
     * deletesByIds and deleteSources, and a request VO in deleteToRecycle.
     */
    void delete(Long id);

    void deletesByIds(String ids);

    void deleteToRecycle(DeleteToRecycleRequestVo requestVo);

    ResultDTO rename(RenameResourceRequestVo requestVo);

    ProductMainResource getById(Long id);

    PageResult findRecycleList(ProductMainResourceVo productMainResourceVo);

    void recycleAllClear();

    /**
     * The callback handlers take the raw body: xml for doMpcCallBack, doMpcCallBackForRate and
     * doZjCallback, and the servlet request plus a params string for doHiTransCallback.
     */
    ResultDTO doMpcCallBack(String xml);

    List<ProductMainResource> getResourcesByParentId(Long parentId);

    /**
     * 元数据入库
     *
     * @param json
     */
    ResultDTO<ProductMainResource> saveByJson(String json);

    /**
     * 在回收站中恢复资源
     * @param requestVo
     */
    void RecycleBackByIds(ResourceMainIdsVo requestVo);

    /**
     * @Description 通过一个或多个id返回其所属目录树及其子资源列表
     * @param ids
     */
    List<ProductMainResource> getAllResourcesByIds(List<Long> ids);

    ResultDTO doHiTransCallback(HttpServletRequest request, String params);

    ResultDTO shareInTenant(List<Long> idList, String flag);

    ResultDTO<List<ProductMainResourceFolder>> getFolderTree(boolean notShowRoot, Integer moveSLFlag);

    void updateExamineFlagByIds(List<String> idList);

    void deleteSources(String ids);

    ResultDTO staticTest();

    void updateStatusbyIds(Integer status, List<Long> ids);

    /**
     * Looks up by contentSourceId strings; getByIdList is the numeric-id counterpart and takes a
     * raw List, so the compiler does not check its element type.
     */
    List<ProductMainResource> getByContentSourceIdList(List<String> contentSourceIds);

    PageResult<ProductMainResourceListDto> pageQueryByContentSourceIdList(WangJingPageQuery wangJingPageQuery);

    List<ProductMainResource> getByIdList(List ids);

    List<ProductMainResource> getByParentId(Long parentId);

    PageResult<ProductMainResourceListDto> findPage(ProductMainResourceVo productMainResourceVo);

    /**
     * Takes both keys, the numeric id and the contentSourceId, and wraps the detail DTO in a
     * ResultDTO; getProductMainResourceDetailDto returns the same DTO type for an entity that is
     * already loaded.
     */
    ResultDTO<ProductMainResourceDetailDto> getProductMainResourceById(Long id, String contentSourceId);

    ProductMainResourceDetailDto getProductMainResourceDetailDto(ProductMainResource productMainResource);

    ProductMainResource getProductMainResourceBySourceId(String contentSourceId);

    /**
     * Takes the same contentSourceId key as the lookup above and also returns a whole
     * ProductMainResource.
     */
    ProductMainResource getIdBySourceId(String contentSourceId);

    /**
     * Every file in the batch is saved in one transaction. A failure on any file, such as an
     * unknown type, bad JSON in value or callBackInfo, or a bad storage id, rolls back all rows
     * saved for the earlier files.
     */
    ResultDTO<List<ProductMainResource>> mulFileUpload(MultipartFile[] files, UploadDataVo uploadDataVo);

    JSONObject findPageForYumi(ProductMainResourceVo productMainResourceVo);

    List<ProductMainResource> getDetailForYumi(Map<String, Object> map);

    /**
     * Returns one list of ids across tenants; the next method returns the list for a single tenant
     * id, and getAllTenantIds returns the tenant keys themselves.
     */
    List<Long> getAllAvailableResourcesIds();

    List<Long> getAllAvailableResourcesIdsByTenantid(String tenantid);

    List<String> getAllTenantIds();

    List<Map> getAiStatusByIds(List<Long> idList);

    /**
     * 统一图片，视频等资源 导入方法
     */
    ResultDTO<SourceImportDto> saveSource(ResourceImportVo resourceImportVo);

    ResultDTO retryTranscode(TranscodeAgainVo transcodeAgainVo);

    List<ProductMainResource> getAllResources(Map<String, Integer> map);

    ProductMainResource getByResourceId(Long resourceId);

    List<ProductMainResource> getResourceByTenantId(String tenantId);

    List<ProductMainResource> getAllOfflineResource();

    UserDefinedColumnVo getUserDefinedColumn(UserDefinedColumnVo userDefinedColumnVo);

    void updateUserDefinedColumn(UserDefinedColumnVo userDefinedColumnVo);

    /**
     * hasRecycleResource and hasTranscodingResource each answer a yes-or-no question for a list of
     * numeric target ids.
     */
    boolean hasRecycleResource(List<Long> targetIds);

    boolean hasTranscodingResource(List<Long> targetIds);

    void handleTranscodingSources();

    List<ProductMainResource> getNotDelNasResourceByIds(List<Long> ids);

    List<ProductMainResource> getNotDelNasResourceByParentId(Long id);

    List<Long> getOssResourceId(List<Long> longList);

    PageResult<ProductMainResourceListDto> rpPageAllResource(PageAllResourceVo vo);

    Integer updatePubStatus(List<Long> resourceIds, Integer pubStatus);

    List<ProductMainResource> getInAdminResource(List<Long> saveIds);

    /**
     * Overloaded: sets an audit status either for one resource by contentSourceId or for a list of
     * numeric ids.
     */
    void updateAuditStatus(String contentSourceId, Integer status);

    void updateAuditStatus(List<Long> idList, Integer status);

    void updateKeyFrameByContentSourceId(String contentSourceId, String keyFrame);

    /**
     * 自建质检回调
     *
     * @param xml
     * @return
     */
    ResultDTO doZjCallback(String xml);

    ResultDTO getTechInfo(String taskid, BugItemVo bugItemVo);

    /**
     * 根据栏目数组统计视频时长
     *
     * @param tenantId
     * @param catalogs
     * @return
     */
    Long getSumTime(String tenantId, List<Long> catalogs);

    /**
     * 通过外部id列表 对应集合
     *
     * @param contentSourceIds
     * @return
     */
    List<Long> listIdByContentSourceIdList(List<String> contentSourceIds);

    /**
     * 根据流程id查询视频详细信息
     *
     * @param flowId
     * @return
     */
    List<ProductMainResource> listByFlowId(String flowId);

    /**
     * 通过contentSourceId 赋值给对应数据 flowId
     */
    void saveFlowIDByContentSourceID(String contentSourceID, String flowID);

    /**
     * 质检回调数据处理
     */
    void dealHistoryZj();

    /**
     * mpc码率回调
     *
     * @param xml
     * @return
     */
    ResultDTO doMpcCallBackForRate(String xml);

    /**
     * Overloaded: one form takes multipart files with upload data, like mulFileUpload; the other
     * takes an import VO, like saveSource.
     */
    ResultDTO mulFileUploadSqImage(MultipartFile[] files, UploadDataVo uploadDataVo);

    ResultDTO mulFileUploadSqImage(ResourceImportVo resourceImportVo);

    /**
     * The program length sum is keyed by contentSourceIds here and by numeric ids below; both
     * return a primitive long.
     */
    long sumProgramLengthByContentSourceId(List<String> contentSourceIds);

    long sumProgramLengthBySourceId(List<Long> resourceIds);

    List getPublishTimesByGroupIds(MainPublishResourceQuery resourceQuery);

    /**
     * Takes a list of string keys and returns Long ids, as listIdByContentSourceIdList does.
     */
    List<Long> findIdByContentResourceId(List<String> contentResourceIds);

    CockpitStatisticDto findCockpitStatistics(StatisticVo statisticVo);

    ResultDTO findUserStatistics(StatisticVo statisticVo);

    ResultDTO findCatalogStatistics(StatisticVo statisticVo);

    String findIdByCatalogAndSourceType(String catalogIds, String sourceTypes, Integer dayNum, String addUserId);

    ResultDTO interactionUpdate(ResourceUpdateRequestVo requestVo);

    ResourceSimpleDto getResourceSimpleDto(String contentSourceId);

    /**
     * Takes both keys plus a retry flag and a transcode id, while retryTranscode takes a
     * TranscodeAgainVo instead.
     */
    ResultDTO retry(Long id, String contentSourceId, String retryFlag, Long transcodeId);

    List<ProductMainResource> findResourceList(List<String> contentSourceIdList, Integer type);

    ResultDTO getSourceRateList(String contentSourceId);
}
