package com.torvarex.material.product;

import com.torvarex.material.common.enums.ResourceTypeEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.ProductText;
import com.torvarex.material.common.model.ProductTextInfo;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.product.dao.StorageConfigDao;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.service.ProductTextInfoService;
import com.torvarex.material.product.service.ProductTextService;
import com.torvarex.material.product.service.StorageConfigService;
import com.torvarex.material.product.util.ForFileUtil;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.request.AddStorageConfigVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.UUID;

/** Resource rows of the signed-in user as an upload leaves them (upload itself is tested elsewhere). */
@Component
public class MediaRows {

    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private ProductTextService productTextService;
    @Autowired
    private ProductTextInfoService productTextInfoService;
    @Autowired
    private StorageConfigService storageConfigService;
    @Autowired
    private StorageConfigDao storageConfigDao;
    @Autowired
    private StorageUtil storageUtil;

    /** the main storage; when none is set, a new NAS storage under a temp dir becomes main */
    public StorageConfig mainStorage() throws IOException {
        if (storageConfigDao.mainStorage() == null) {
            int code = 2;
            while (storageConfigDao.getByCode(code) != null) {
                code++;
            }
            AddStorageConfigVo vo = new AddStorageConfigVo();
            vo.setType("nas");
            vo.setPlatform("aliyun");
            vo.setAddr("127.0.0.1");
            vo.setMount("/tmp/nas" + code);
            vo.setDrive("Z:\\");
            vo.setCode(code);
            storageConfigService.save(vo);
            storageConfigService.setMainStorage(storageConfigDao.getByCode(code).getId());
        }
        return storageUtil.readMainStorageConfig();
    }

    /** a main row of the given type as saveProductMainResourceOnUpload fills it */
    public ProductMainResource main(int type, String title, String suffix, long size, Long resourceId, String url) throws IOException {
        User user = UserSession.get();
        StorageConfig storage = mainStorage();
        ProductMainResource r = new ProductMainResource();
        r.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        r.setAddTime(new Date());
        r.setAddUser(user.getUserName());
        r.setAddUserId(user.getUserId());
        r.setAddUserRealname(user.getUserNick());
        r.setFileSize(size);
        r.setShortTitle(title);
        r.setStatus(0);
        r.setTenantid(user.getTenantId());
        MainResourceProp3Vo prop3 = new MainResourceProp3Vo();
        prop3.setPreviewUrl(url);
        prop3.setSrcStorageId(storage.getId().intValue());
        r.setProp3(ProductUtil.buildProp3(prop3));
        r.setType(type);
        r.setTitle(title);
        r.setResourceId(resourceId);
        r.setStuff(suffix);
        r.setParentId(0L);
        r.setAdminStatus(0);
        r.setEsKeyword(title);
        r.setModifyTime(new Date());
        r.setResourceUrl(url);
        r.setFlowId(ProductUtil.getMd5ByTitleAndSize(title, String.valueOf(size)));
        productMainResourceService.save(r);
        return productMainResourceService.getById(r.getId());
    }

    /** a text document: its file under the main storage, the text row, its origin info and the main row */
    public ProductMainResource text(String title, String suffix, String content) throws IOException {
        User user = UserSession.get();
        StorageConfig storage = mainStorage();
        String url = ForFileUtil.getResourceUrl(user.getTenantId(), suffix, UUID.randomUUID().toString().replace("-", ""), new Date());
        File file = new File(PathUtil.builderPath(storage.getMount(), url));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));

        ProductText text = new ProductText();
        text.setAddTime(new Date());
        text.setAddUser(user.getUserName());
        text.setStatus(0);
        text.setTitle(title);
        text.setStuff(suffix);
        productTextService.save(text);

        ProductMainResource r = main(ResourceTypeEnum.text.getType(), title, suffix, file.length(), text.getId(), url);
        text.setContentSourceId(r.getContentSourceId());
        productTextService.update(text);

        ProductTextInfo info = new ProductTextInfo();
        info.setAddTime(new Date());
        info.setAddUser(user.getUserName());
        info.setFileSize(String.valueOf(file.length()));
        info.setSourceType(0);
        info.setSuffix(suffix);
        info.setTextId(text.getId());
        info.setTextPath(url);
        info.setVersion(1);
        info.setStorageId(storage.getId().intValue());
        productTextInfoService.save(info);
        return r;
    }
}
