package com.torvarex.material.product;

import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.user.util.UserSession;

import java.util.Date;
import java.util.UUID;

/** Main-resource rows of the session user with the fields a web upload sets (saveProductMainResourceOnUpload). */
final class UploadedResources {

    private UploadedResources() {
    }

    static ProductMainResource save(ProductMainResourceService service, int type, String title, Long resourceId,
                                    long fileSize, String resourceUrl) {
        User user = UserSession.get();
        ProductMainResource r = new ProductMainResource();
        r.setContentSourceId(UUID.randomUUID().toString().replace("-", ""));
        r.setAddTime(new Date());
        r.setModifyTime(new Date());
        r.setAddUser(user.getUserName());
        r.setAddUserId(user.getUserId());
        r.setAddUserGroupId(user.getUserGroupId());
        r.setAddUserGroup(user.getGroupTitle());
        r.setAddUserRealname(user.getUserNick());
        r.setFileSize(fileSize);
        r.setSourceSystemId(0);
        r.setStatus(0);
        r.setTenantid(user.getTenantId());
        r.setType(type);
        r.setTranscodeStatus(type == 1 || type == 2 ? 0 : null);
        r.setTitle(title);
        r.setEsKeyword(title);
        r.setResourceId(resourceId);
        r.setStuff(resourceUrl.substring(resourceUrl.lastIndexOf('.') + 1));
        r.setParentId(0L);
        r.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        r.setFlowId(ProductUtil.getMd5ByTitleAndSize(title, String.valueOf(fileSize)));
        r.setMD5Value(UUID.randomUUID().toString().replace("-", ""));
        r.setResourceUrl(resourceUrl);
        MainResourceProp3Vo prop3 = new MainResourceProp3Vo();
        prop3.setPreviewUrl(resourceUrl);
        r.setProp3(ProductUtil.buildProp3(prop3));
        return service.save(r);
    }
}
