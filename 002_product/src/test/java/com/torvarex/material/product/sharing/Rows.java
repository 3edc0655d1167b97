package com.torvarex.material.product.sharing;

import com.torvarex.material.common.enums.AdminStatusEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.AuditTemplate;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.product.api.service.RpApiAuditTemplateService;
import com.torvarex.material.product.api.service.RpApiFolderService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.util.ProductUtil;
import com.torvarex.material.product.vo.MainResourceProp3Vo;
import com.torvarex.material.product.vo.request.AddAuditItemRequestVo;
import com.torvarex.material.product.vo.request.AddAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.AddFolderRequestVo;
import com.torvarex.material.product.vo.request.ApplyAuditTemplateRequestVo;
import com.torvarex.material.product.vo.request.AuditTemplateVo;
import com.torvarex.material.product.vo.request.StopAuditTemplateRequestVo;
import com.torvarex.material.system.config.SpringContext;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/** Rows the sharing jobs work on, made through the program's own services as the signed-in user. */
final class Rows {

    private Rows() {
    }

    static String unique(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** a transcoded video in the user's library (parentId 0 = root, else a folder), with the main-row fields an upload sets */
    static ProductMainResource video(String title, Long parentId) {
        User user = UserSession.get();
        String csid = UUID.randomUUID().toString().replace("-", "");
        ProductMainResource pmr = new ProductMainResource();
        pmr.setContentSourceId(csid);
        pmr.setAddTime(new Date());
        pmr.setAddUser(user.getUserName());
        pmr.setAddUserId(user.getUserId());
        pmr.setAddUserGroupId(user.getUserGroupId());
        pmr.setAddUserGroup(user.getGroupTitle());
        pmr.setAddUserRealname(user.getUserNick());
        pmr.setFileSize(1024L);
        pmr.setShortTitle(title);
        pmr.setSourceSystemId(SourceSystemEnum.USERS_TO_UPLOAD.getId());
        pmr.setStatus(0);
        pmr.setTenantid(user.getTenantId());
        pmr.setTranscodeStatus(1);
        MainResourceProp3Vo prop3 = new MainResourceProp3Vo();
        prop3.setPreviewUrl("/" + user.getTenantId() + "/" + csid + ".mp4");
        pmr.setProp3(ProductUtil.buildProp3(prop3));
        pmr.setType(1);
        pmr.setTitle(title);
        pmr.setStuff("mp4");
        pmr.setParentId(parentId);
        pmr.setAdminStatus(AdminStatusEnum.OUT.getStatus());
        pmr.setEsKeyword(title);
        pmr.setModifyTime(new Date());
        pmr.setFlowId(ProductUtil.getMd5ByTitleAndSize(title, "1024"));
        pmr.setResourceUrl(prop3.getPreviewUrl());
        ProductMainResourceService service = SpringContext.getBean(ProductMainResourceService.class);
        return service.getById(service.save(pmr).getId());
    }

    /** creates an audit template for the action (share/push/pull) with one level reviewed by u1 and applies it; returns its id */
    static Long applyAuditTemplate(String action) {
        RpApiAuditTemplateService templates = SpringContext.getBean(RpApiAuditTemplateService.class);
        AddAuditItemRequestVo level = new AddAuditItemRequestVo();
        level.setLevel(1);
        level.setPassType(1);
        level.setUserIds(Collections.singletonList("u1"));
        AddAuditTemplateRequestVo add = new AddAuditTemplateRequestVo();
        add.setName(unique("audit-" + action));
        add.setAction(action);
        add.setAuditItems(Collections.singletonList(level));
        templates.createAuditTemplate(add);
        AuditTemplateVo query = new AuditTemplateVo();
        query.setName(add.getName());
        Long id = ((AuditTemplate) ((PageResult<?>) templates.getAuditTemplates(query).getData()).getPageRecords().get(0)).getId();
        ApplyAuditTemplateRequestVo apply = new ApplyAuditTemplateRequestVo();
        apply.setId(id);
        templates.applyAuditTemplate(apply);
        return id;
    }

    /** stops and deletes an audit template made by applyAuditTemplate */
    static void dropAuditTemplate(Long id) {
        RpApiAuditTemplateService templates = SpringContext.getBean(RpApiAuditTemplateService.class);
        StopAuditTemplateRequestVo stop = new StopAuditTemplateRequestVo();
        stop.setId(id);
        templates.stopAuditTemplate(stop);
        templates.deleteAuditTemplate(id);
    }

    /** a folder of the signed-in user, through the folder service */
    static ProductMainResource folder(String title, long parentId) {
        AddFolderRequestVo vo = new AddFolderRequestVo();
        vo.setTitle(title);
        vo.setParentId(parentId);
        return SpringContext.getBean(RpApiFolderService.class).addFolder(vo, UserSession.get(), new ArrayList<>());
    }
}
