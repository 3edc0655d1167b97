package com.torvarex.material.product;

import com.alibaba.fastjson.JSON;
import com.torvarex.material.JobTest;
import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.DocEnum;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductVideo;
import com.torvarex.material.common.model.ProductVideoRate;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.kafka.utils.KafkaEsService;
import com.torvarex.material.product.api.service.RpApiProductService;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.dto.MulUploadFileDto;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductVideoRateService;
import com.torvarex.material.product.service.ProductVideoService;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.product.vo.request.StorageListVo;
import com.torvarex.material.user.util.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Resources for the library jobs, made the way the upload and the transcoder callback leave them: a video
 * (type row, source rate, main row, optionally a transcoded rate) whose file lies on a NAS storage of its own.
 */
public abstract class ResourceJobTest extends JobTest {

    /** mount of the NAS storage these tests keep their files on (the column holds 20 characters) */
    static final String NAS_MOUNT = "/tmp/material-nas";

    @Autowired
    protected ProductMainResourceService productMainResourceService;
    @Autowired
    protected ProductVideoService productVideoService;
    @Autowired
    protected ProductVideoRateService productVideoRateService;
    @Autowired
    protected RpApiProductService rpApiProductService;
    @Autowired
    protected KafkaEsService kafkaEsService;
    @Autowired
    private StorageConfigService storageConfigService;
    @Autowired
    private StorageConfigDao storageConfigDao;

    protected static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** the NAS storage on NAS_MOUNT, made once per database */
    protected StorageConfig nas() {
        StorageListVo query = new StorageListVo();
        query.setPageSize(1000);
        for (Object o : storageConfigService.list(query).getPageRecords()) {
            StorageConfig config = (StorageConfig) o;
            if (NAS_MOUNT.equals(config.getMount())) {
                return config;
            }
        }
        int code = 2;
        while (storageConfigDao.getByCode(code) != null) {
            code++;
        }
        AddStorageConfigVo vo = new AddStorageConfigVo();
        vo.setType("nas");
        vo.setPlatform("local");
        vo.setAddr("127.0.0.1");
        vo.setMount(NAS_MOUNT);
        vo.setDrive("Z:\\");
        vo.setCode(code);
        storageConfigService.save(vo);
        return nas();
    }

    /** path of a stored file on disk */
    protected static File onNas(String path) {
        return new File(NAS_MOUNT + path);
    }

    /**
     * A video of the signed-in user in folder parentId (0: root). Transcoded: with a standard rate and
     * transcodeStatus 1, as the transcoder callback leaves it; otherwise as the upload leaves it.
     */
    protected ProductMainResource video(String title, Long parentId, boolean transcoded) throws Exception {
        User user = UserSession.get();
        StorageConfig storage = nas();
        String csid = UUID.randomUUID().toString().replace("-", "");
        String srcPath = "/" + user.getTenantId() + "/" + csid + ".mp4";
        File src = onNas(srcPath);
        src.getParentFile().mkdirs();
        Files.write(src.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        MulUploadFileDto dto = new MulUploadFileDto();
        dto.setType(ResourceTypeEnum.video.getType());
        dto.setContentSourceId(csid);
        dto.setTitle(title);
        dto.setSourceSystemId(SourceSystemEnum.USERS_TO_UPLOAD.getId());
        dto.setFileSize(src.length());
        dto.setResourceUrl(srcPath);
        dto.setSuffix("mp4");
        dto.setMainStorageConfig(storage);
        ProductVideo productVideo = productVideoService.saveOnUpload(dto);
        dto.setResourceId(productVideo.getId());
        productVideoRateService.saveOnUpload(dto);

        MainResourceProp3Vo prop3 = new MainResourceProp3Vo();
        prop3.setSrcStorageId(storage.getId().intValue());
        prop3.setPreviewUrl(srcPath);
        if (transcoded) {
            String ratePath = "/" + user.getTenantId() + "/" + csid + "_low.mp4";
            Files.write(onNas(ratePath).toPath(), new byte[]{1});
            ProductVideoRate rate = new ProductVideoRate();
            rate.setVideoId(productVideo.getId());
            rate.setSourceType(RateTypeEnum.standard.getType());
            rate.setVideoPath(ratePath);
            rate.setSuffix("mp4");
            rate.setFileSize("1");
            rate.setStorageId(storage.getId().intValue());
            rate.setAddTime(new Date());
            rate.setAddUser(user.getUserName());
            productVideoRateService.save(rate);
            prop3.setPreviewUrl(ratePath);
            prop3.setHighestUrl(ratePath);
            prop3.setRateTypeCode(String.valueOf(storage.getCode()));
        }

        ProductMainResource pmr = new ProductMainResource();
        pmr.setContentSourceId(csid);
        pmr.setResourceId(productVideo.getId());
        pmr.setType(ResourceTypeEnum.video.getType());
        pmr.setStuff("mp4");
        pmr.setTitle(title);
        pmr.setShortTitle(title);
        pmr.setAddTime(new Date());
        pmr.setModifyTime(new Date());
        pmr.setAddUser(user.getUserName());
        pmr.setAddUserId(user.getUserId());
        pmr.setAddUserRealname(user.getUserNick());
        pmr.setAddUserGroupId(user.getUserGroupId());
        pmr.setTenantid(user.getTenantId());
        pmr.setFileSize(src.length());
        pmr.setSourceSystemId(SourceSystemEnum.USERS_TO_UPLOAD.getId());
        pmr.setStatus(0);
        pmr.setTranscodeStatus(transcoded ? 1 : 0);
        pmr.setParentId(parentId);
        pmr.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        pmr.setEsKeyword(title);
        pmr.setResourceUrl(srcPath);
        pmr.setProp3(JSON.toJSONString(prop3));
        pmr.setProp1("2000");
        productMainResourceService.save(pmr);
        // the upload's search-index message
        kafkaEsService.sendMessageToKafka(kafkaEsService.saveKafkaMessageTask(DocEnum.DOC_ENUM_ARTICLE.getType(),
                user.getTenantId(), Collections.singletonList(pmr.getId())));
        return productMainResourceService.getById(pmr.getId());
    }

    /** a folder of the signed-in user, made by the folder service */
    protected ProductMainResource folder(String title, Long parentId) {
        AddFolderRequestVo vo = new AddFolderRequestVo();
        vo.setTitle(title);
        vo.setParentId(parentId);
        return (ProductMainResource) rpApiProductService.addFolder(vo).getData();
    }

    /** the call fails with this message */
    protected static void assertRefused(String message, Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
            return;
        }
        fail("not refused: " + message);
    }

    /** waits up to 20 s until the condition holds */
    protected static void await(String what, Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.get())) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }
}
