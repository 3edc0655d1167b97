/*
 * Implements tenant-scoped watermark management on top of CrmsUniversalWatermarkDao. save uploads
 * the picture through uploadPicFile when the mark is a picture, then stamps tenant, user, time and
 * enabled state, and makes the tenant's first watermark of a source type its default. Reads fill a
 * preview path for picture records through buildPreviewPath; listALLByTenant also blanks the
 * fields of the other mark type, and listEnabledByTenant and listWithDefaultByTenant build on it.
 * The current tenant is read from UniUtils on each call rather than held as state, and writes run
 * in transactions that roll back on any exception.
 */
package com.torvarex.material.universal.watermark.manage.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.CrmsUniversalWatermark;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.material.universal.utils.enums.WatermarkType;
import com.torvarex.material.universal.watermark.buz.component.WatermarkDefaultParameter;
import com.torvarex.material.universal.watermark.manage.dao.CrmsUniversalWatermarkDao;
import com.torvarex.material.universal.watermark.manage.service.CrmsUniversalWatermarkService;
import com.torvarex.material.universal.watermark.manage.vo.CrmsUniversalWatermarkVo;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CrmsUniversalWatermarkServiceImpl implements CrmsUniversalWatermarkService {


    private final static Logger log = LoggerFactory.getLogger(CrmsUniversalWatermarkServiceImpl.class);

    /**
     * Every read and write in this service goes through this DAO; the service itself keeps no
     * state between calls.
     */
    @Autowired
    private CrmsUniversalWatermarkDao crmsUniversalWatermarkDao;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public ResultDTO save(CrmsUniversalWatermark crmsUniversalWatermark, MultipartFile picFile) {
        // For a picture mark the upload comes first, and a failed upload returns its failure
        // result before anything is saved; text marks skip the upload and picFile is not used.
        if (WatermarkType.PICTURE.getType().equals(crmsUniversalWatermark.getMarkType())) {
            log.info("上传水印图片：{}", picFile);
            ResultDTO<MulUploadFileDto> uploadResult = uploadPicFile(picFile);
            if (!uploadResult.isSuccess()) {
                log.info("上传水印图片失败: {}", uploadResult.getMessage());
                return uploadResult;
            }
            MulUploadFileDto data = uploadResult.getData();
            log.info("上传水印图片成功：{}", data);
            crmsUniversalWatermark.setPicPath(data.getResourceUrl());
            // The storage config id is turned into text and parsed, which accepts whatever numeric
            // type getId returns but throws NumberFormatException if the value does not fit an
            // int.
            crmsUniversalWatermark.setStorageId(Integer.parseInt(String.valueOf(data.getMainStorageConfig().getId())));
        }
        // The lookup filters by tenant and source type only, so marks of either mark type count:
        // if the tenant already has any watermark for this source type, the new one is saved with
        // isDefault false.
        CrmsUniversalWatermarkVo crmsUniversalWatermarkVo = new CrmsUniversalWatermarkVo();
        crmsUniversalWatermarkVo.setTenantId(UniUtils.getUserTenantId());
        crmsUniversalWatermarkVo.setSourceType(crmsUniversalWatermark.getSourceType());
        List<CrmsUniversalWatermark> listByTenant = crmsUniversalWatermarkDao.findList(crmsUniversalWatermarkVo);
        // the tenant's first watermark of a source type becomes its default
        crmsUniversalWatermark.setIsDefault(CollectionUtils.isEmpty(listByTenant));
        // Tenant and add user come from the current user and overwrite any values sent in; every
        // new record starts enabled.
        crmsUniversalWatermark.setTenantId(UniUtils.getUserTenantId());
        crmsUniversalWatermark.setAddUser(UniUtils.getUserName());
        crmsUniversalWatermark.setAddTime(new Date());
        crmsUniversalWatermark.setIsEnabled(true);
        crmsUniversalWatermarkDao.save(crmsUniversalWatermark);
        return ResultDTO.success();
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsUniversalWatermark> crmsUniversalWatermarkList) {
        crmsUniversalWatermarkDao.batchSave(crmsUniversalWatermarkList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsUniversalWatermark crmsUniversalWatermark) {
        // tenant, source type and mark type are not changed by an update
        crmsUniversalWatermark.setTenantId(null);
        crmsUniversalWatermark.setSourceType(null);
        crmsUniversalWatermark.setMarkType(null);
        crmsUniversalWatermarkDao.updateById(crmsUniversalWatermark);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsUniversalWatermarkDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsUniversalWatermarkDao.deleteByIds(ids);
    }

    @Override
    public CrmsUniversalWatermark getById(Long id) {
        CrmsUniversalWatermark crmsUniversalWatermark = (CrmsUniversalWatermark) crmsUniversalWatermarkDao.getById(id);
        return crmsUniversalWatermark;
    }

    @Override
    public PageResult pageQuery(CrmsUniversalWatermarkVo crmsUniversalWatermarkVo) {
        PageResult page = crmsUniversalWatermarkDao.findPage(crmsUniversalWatermarkVo);
        List<CrmsUniversalWatermark> pageRecords = page.getPageRecords();
        // Preview paths are set on the returned records in place; text marks are left without one.
        pageRecords.forEach(item -> {
            if (WatermarkType.PICTURE.getType().equals(item.getMarkType())) {
                item.setPreviewPath(buildPreviewPath(item));
            }
        });
        return page;
    }

    @Override
    public List<CrmsUniversalWatermark> findList(
        CrmsUniversalWatermarkVo crmsUniversalWatermarkVo) {
        List<CrmsUniversalWatermark> list = crmsUniversalWatermarkDao.findList(
            crmsUniversalWatermarkVo);
        // Same preview filling as pageQuery, applied to each record of the list.
        list.forEach(item -> {
            if (WatermarkType.PICTURE.getType().equals(item.getMarkType())) {
                item.setPreviewPath(buildPreviewPath(item));
            }
        });

        return list;
    }

    @Override
    public List<CrmsUniversalWatermark> listALLByTenant(ResourceTypeEnum sourceType, WatermarkType markType) {
        CrmsUniversalWatermarkVo crmsUniversalWatermarkVo = new CrmsUniversalWatermarkVo();
        crmsUniversalWatermarkVo.setTenantId(UniUtils.getUserTenantId());
        // A null markType or sourceType leaves that filter unset, so the query spans all mark
        // types or all source types of the tenant.
        if (markType != null){
            crmsUniversalWatermarkVo.setMarkType(markType.getType());
        }
        if (sourceType != null){
            crmsUniversalWatermarkVo.setSourceType(sourceType.getType());
        }
        PageResult page = crmsUniversalWatermarkDao.findPage(crmsUniversalWatermarkVo);
        List<CrmsUniversalWatermark> pageRecords = page.getPageRecords();

        if (!pageRecords.isEmpty()) {
            for (CrmsUniversalWatermark crmsUniversalWatermark : pageRecords) {
                // Each record keeps only the fields of its own type: text marks lose picture path,
                // percent, preview and storage id; any other type loses word, colour and size and
                // gets a preview path built.
                if (WatermarkType.TEXT.getType().equals(crmsUniversalWatermark.getMarkType())) {
                    crmsUniversalWatermark.setPicPath(null);
                    crmsUniversalWatermark.setPicPercent(null);
                    crmsUniversalWatermark.setPreviewPath(null);
                    crmsUniversalWatermark.setStorageId(null);
                } else {
                    crmsUniversalWatermark.setWord(null);
                    crmsUniversalWatermark.setWordColor(null);
                    crmsUniversalWatermark.setWordSize(null);
                    crmsUniversalWatermark.setPreviewPath(buildPreviewPath(crmsUniversalWatermark));
                }
            }
        }
        return pageRecords;
    }

    /**
     * Chooses the storage for the preview: storageId null or 1 uses the main storage config
     * fetched from UniUtils, any other id is passed on alone with a null config. For example
     * storageId 3 calls getPreviewPath(picPath, 3, null), while storageId 1 calls
     * getPreviewPath(picPath, null, mainConfig).
     */
    private String buildPreviewPath(CrmsUniversalWatermark crmsUniversalWatermark) {
        Integer storageId = crmsUniversalWatermark.getStorageId();
        StorageConfig mainStorageConfig = UniUtils.getMainStorageConfig();
        String previewPath;
        // The null check must come first; for a null Integer the comparison with 1 would unbox it
        // and throw.
        if (storageId == null || storageId == 1) {
            previewPath = UniUtils.getPreviewPath(crmsUniversalWatermark.getPicPath(), null, mainStorageConfig);
        } else {
            previewPath = UniUtils.getPreviewPath(crmsUniversalWatermark.getPicPath(), storageId, null);
        }
        return previewPath;
    }

    @Override
    public List<CrmsUniversalWatermark> listEnabledByTenant(ResourceTypeEnum sourceType, WatermarkType markType) {
        List<CrmsUniversalWatermark> listByTenant = listALLByTenant(sourceType, markType);
        if (!listByTenant.isEmpty()) {
            // Disabled records are removed in place from the list listALLByTenant built, and that
            // same filtered list is returned.
            listByTenant.removeIf(crmsUniversalWatermark -> !crmsUniversalWatermark.getIsEnabled());
        }
        return listByTenant;
    }

    /**
     * Takes the tenant id as a parameter instead of reading the current user, unlike the other
     * tenant-scoped methods here.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void disableHistorySetting(String userTenantId, Integer sourceType) {
        crmsUniversalWatermarkDao.disableHistorySetting(userTenantId, sourceType);
    }

    @Override
    public JSONObject listWithDefaultByTenant(Integer sourceType) {
        // Lists every mark type for the given source type; sourceType must map to a
        // ResourceTypeEnum, since the lookup result is unwrapped with get.
        List<CrmsUniversalWatermark> queryWatermarkList = listALLByTenant(ResourceTypeEnum.getByType(sourceType).get(), null);
        CrmsUniversalWatermark defaultPicWatermask = new CrmsUniversalWatermark();
        CrmsUniversalWatermark defaultTextWatermask = new CrmsUniversalWatermark();
        // The shared default templates are copied into fresh objects so the enabled flags set
        // below change only these copies, not the defaults themselves.
        BeanUtils.copyProperties(WatermarkDefaultParameter.getDefaultPicWatermask(), defaultPicWatermask);
        BeanUtils.copyProperties(WatermarkDefaultParameter.getDefaultTextWatermask(), defaultTextWatermask);
        // The default picture mark carries no image path in this result.
        defaultPicWatermask.setPicPath(null);
        String textCode = WatermarkType.getWatermarkTypeCode(defaultTextWatermask.getMarkType());
        String picCode = WatermarkType.getWatermarkTypeCode(defaultPicWatermask.getMarkType());
        JSONObject resultJo = new JSONObject();
        // The result maps each mark type's code to one watermark. With no saved marks, the text
        // default is enabled and the picture default disabled; with one, it is added as is and the
        // other type is filled from its default.
        switch (queryWatermarkList.size()) {
            case 0:
                defaultTextWatermask.setIsEnabled(true);
                defaultPicWatermask.setIsEnabled(false);
                resultJo.put(textCode, defaultTextWatermask);
                resultJo.put(picCode, defaultPicWatermask);
                break;
            case 1:
                CrmsUniversalWatermark queryWatermark = queryWatermarkList.get(0);
                resultJo.put(WatermarkType.getWatermarkTypeCode(queryWatermark.getMarkType()), queryWatermark);
                // When the tenant's only mark is disabled, both defaults are flagged enabled,
                // though only the default of the other type is put in the result.
                if (!queryWatermark.getIsEnabled()) {
                    defaultTextWatermask.setIsEnabled(true);
                    defaultPicWatermask.setIsEnabled(true);
                }
                // fill the missing type with its default
                if (WatermarkType.PICTURE.getType().equals(queryWatermark.getMarkType())) {
                    resultJo.put(textCode, defaultTextWatermask);
                } else {
                    resultJo.put(picCode, defaultPicWatermask);
                }
                break;
            default:
                // With two or more records each goes under its type code; records sharing a code
                // replace one another, and the later one in list order stays.
                for (CrmsUniversalWatermark crmsUniversalWatermark : queryWatermarkList) {
                    resultJo.put(WatermarkType.getWatermarkTypeCode(crmsUniversalWatermark.getMarkType()), crmsUniversalWatermark);
                }
                break;
        }
        return resultJo;
    }

    @Override
    public CrmsUniversalWatermark getWatermarkByIdWithDefault(Long watermarkId) {
        // A given id is looked up directly with no tenant filter; only a null id falls back to the
        // tenant's default.
        if (Objects.nonNull(watermarkId)) {
            return (CrmsUniversalWatermark) crmsUniversalWatermarkDao.getById(watermarkId);
        }
        CrmsUniversalWatermarkVo crmsUniversalWatermarkVo = new CrmsUniversalWatermarkVo();
        crmsUniversalWatermarkVo.setTenantId(UniUtils.getUserTenantId());
        crmsUniversalWatermarkVo.setIsDefault(true);
        // 只在图片水印中取默认：调用方都是给图片加水印
        crmsUniversalWatermarkVo.setSourceType(ResourceTypeEnum.image.getType());
        List<CrmsUniversalWatermark> defaultList = crmsUniversalWatermarkDao.findList(crmsUniversalWatermarkVo);
        // If several image watermarks are flagged default, the first the DAO returns is used; an
        // empty result gives null.
        return CollectionUtils.isEmpty(defaultList) ? null : defaultList.get(0);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void setToDefault(Long id, Integer sourceType) {
        // Clearing every default of the tenant's source type must come before flagging the new
        // one, or the clear would reset it too; both run in one transaction, so a failure undoes
        // both. The update object holds only id and isDefault.
        crmsUniversalWatermarkDao.setToNotDefaultByTenant(UniUtils.getUserTenantId(),sourceType);
        CrmsUniversalWatermark crmsUniversalWatermark = new CrmsUniversalWatermark();
        crmsUniversalWatermark.setId(id);
        crmsUniversalWatermark.setIsDefault(true);
        crmsUniversalWatermarkDao.updateById(crmsUniversalWatermark);
    }

    /**
     * Assert.notNull throws IllegalArgumentException for a null file. The file must pass
     * UniUtils.checkMultipartFile as an image within WatermarkDefaultParameter.markPicSizeByte; it
     * is then uploaded in a one-element array under the current tenant, and the first upload
     * result is returned, or a failure if the upload gave none.
     */
    public ResultDTO<MulUploadFileDto> uploadPicFile(MultipartFile file) {
        Assert.notNull(file, "上传水印图片为空");
        if (!UniUtils.checkMultipartFile(file, ResourceTypeEnum.image, WatermarkDefaultParameter.markPicSizeByte)) {
            return ResultDTO.fail("待上传图片不符合要求：图片格式（jpg/png）；图片大小（200KB以内）");
        }
        List<MulUploadFileDto> mulUploadFileDtos =
            ForFileUtil.uploadCover(new MultipartFile[]{file}, UniUtils.getUserTenantId());
        if (mulUploadFileDtos.isEmpty()) {
            return ResultDTO.fail("水印图片上传失败");
        }
        return ResultDTO.success(mulUploadFileDtos.get(0));
    }
}
