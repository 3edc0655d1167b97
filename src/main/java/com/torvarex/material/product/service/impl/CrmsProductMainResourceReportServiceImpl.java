/*
 * Stores reports against resources, lists them for review and takes reported resources down. save
 * checks the report's fields, rejects a second report for the same contentSourceId, takes the
 * source group from the resource's publish rows outside catalog "1", and stamps tenant, user and
 * group from the session user. pageQuery forces status 1, defaults to newest addTime first, and
 * swaps each page record for a JSON object carrying resource details fetched in one batch.
 * unpublish sends a status -1 publish request for the resource and then updates its reports by
 * contentSourceId.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsProductMainResourceReport;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductMainResourceReportDao;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.CrmsProductMainResourceReportService;
import com.torvarex.material.product.vo.CrmsProductMainResourceReportVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 素材举报Service实现类<br>
 *
 */
@Service
public class CrmsProductMainResourceReportServiceImpl implements CrmsProductMainResourceReportService {

    @Autowired
    private CrmsProductMainResourceReportDao crmsProductMainResourceReportDao;

    @Autowired
    private CrmsProductMainResourcePublishService crmsProductMainResourcePublishService;

    /**
     * pageQuery calls getMainResourceInfo through this concrete type, while save and unpublish go
     * through the interface field above.
     */
    @Autowired
    private CrmsProductMainResourcePublishServiceImpl crmsProductMainResourcePublishServiceImpl;
    /**
     * Publish rows with this catalog id are ignored when looking up the reported resource's source
     * group.
     */
    private String recommendCatalogId="1";


    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsProductMainResourceReport crmsProductMainResourceReport) {
        // Only null is rejected by these asserts, which throw IllegalArgumentException with the
        // given message, so an empty id, title or info still passes.
        Assert.notNull(crmsProductMainResourceReport.getContentSourceId(),"资源id为空");
        Assert.notNull(crmsProductMainResourceReport.getTitle(),"资源标题为空");
        Assert.notNull(crmsProductMainResourceReport.getInfo(),"举报信息不能为空");
        // Despite its name, this variable holds an existing report, and any report found for the
        // same contentSourceId makes the next assert throw.
        CrmsProductMainResourceReport publish = crmsProductMainResourceReportDao.findBycontentSourceId(crmsProductMainResourceReport.getContentSourceId());
        Assert.isNull(publish,"该资源已被举报");

        // Each returned row needs a non-null catalogId, since equals is called on it in the loop.
        List<CrmsProductMainResourcePublish> pushsource = crmsProductMainResourcePublishService.findBycontentSourceId(crmsProductMainResourceReport.getContentSourceId());
        CrmsProductMainResourcePublish resourcePublish = new CrmsProductMainResourcePublish();
        // When several rows qualify, the last one in list order wins. When none do, the fresh
        // object created above is used as it is.
        for (CrmsProductMainResourcePublish crmsProductMainResourcePublish:pushsource){
            if (!crmsProductMainResourcePublish.getCatalogId().equals(recommendCatalogId)){
                resourcePublish=crmsProductMainResourcePublish;
            }
        }

        // A logged-in session user is required here, because its tenant, name, id and group are
        // all copied onto the report.
        User user= UserSession.get();
        // With no row outside catalog "1", these two values come from the freshly constructed
        // publish object.
        crmsProductMainResourceReport.setSourceUserGroup(resourcePublish.getAddUserGroup());
        crmsProductMainResourceReport.setSourceUserGroupId(resourcePublish.getAddUserGroupId());
        crmsProductMainResourceReport.setTenantid(user.getTenantId());
        crmsProductMainResourceReport.setAddUser(user.getUserName());
        crmsProductMainResourceReport.setAddTime(new Date());
        crmsProductMainResourceReport.setAddUserId(user.getUserId());
        crmsProductMainResourceReport.setAddUserGroupId(user.getUserGroupId());
        crmsProductMainResourceReport.setAddUserGroupName(user.getGroupTitle());
        // This is a separate Date from addTime, so the two can differ by a few milliseconds.
        crmsProductMainResourceReport.setModifyTime(new Date());
        crmsProductMainResourceReport.setModifyUser(user.getUserName());
        crmsProductMainResourceReportDao.save(crmsProductMainResourceReport);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsProductMainResourceReport> crmsProductMainResourceReportList) {
        // Each report goes through save, so each gets the same checks and session stamping, and
        // the first report that fails throws and rolls back the whole list under rollbackFor =
        // Exception.
        crmsProductMainResourceReportList.forEach(crmsProductMainResourceReport ->{
            this.save(crmsProductMainResourceReport);
        });
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsProductMainResourceReport crmsProductMainResourceReport) {
        // Only the modify user and time are stamped, and every other field is written as the
        // caller sent it.
        User user= UserSession.get();
        crmsProductMainResourceReport.setModifyUser(user.getUserName());
        crmsProductMainResourceReport.setModifyTime(new Date());
        crmsProductMainResourceReportDao.updateById(crmsProductMainResourceReport);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsProductMainResourceReportDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsProductMainResourceReportDao.deleteByIds(ids);
    }

    @Override
    public CrmsProductMainResourceReport getById(Long id) {
        CrmsProductMainResourceReport crmsProductMainResourceReport = crmsProductMainResourceReportDao.getById(id);

        return crmsProductMainResourceReport;
    }

    @Override
    public PageResult pageQuery(CrmsProductMainResourceReportVo crmsProductMainResourceReportVo) {
        JSONArray jsonArray=new JSONArray();
        List list=new ArrayList();
        // The caller's VO is changed in place, and any status it asked for is replaced by 1.
        crmsProductMainResourceReportVo.setStatus(1);
        // Each default applies on its own, so no field and no direction gives addTime desc, while
        // a caller field with no direction gets desc.
        if (StringUtil.isEmpty(crmsProductMainResourceReportVo.getOrderField())){
            crmsProductMainResourceReportVo.setOrderField("addTime");
        }
        if (StringUtil.isEmpty(crmsProductMainResourceReportVo.getOrderDirection())){
            crmsProductMainResourceReportVo.setOrderDirection("desc");
        }
        PageResult pageResult = crmsProductMainResourceReportDao.findPage(crmsProductMainResourceReportVo);
        List<CrmsProductMainResourceReport> pageRecords = pageResult.getPageRecords();
        // An empty or null page skips enrichment and is returned with its records untouched.
        if (pageRecords!=null&&pageRecords.size()>0){
            for (int i = 0; i <pageRecords.size() ; i++) {
                CrmsProductMainResourceReport crmsProductMainResourceReport=pageRecords.get(i);
                String contentSourceId = crmsProductMainResourceReport.getContentSourceId();
                list.add(contentSourceId);
            }
            //获取素材信息
            List<ProductMainResourceListDto> resources = crmsProductMainResourcePublishServiceImpl.getMainResourceInfo(list);
            for (int i = 0; i <pageRecords.size() ; i++) {
                CrmsProductMainResourceReport crmsProductMainResourceReport=pageRecords.get(i);
                // The JSON round trip turns the bean into a map, so "resourceInfo" can be added
                // beside its own fields.
                String pushString = JSONObject.toJSONString(crmsProductMainResourceReport);
                JSONObject pushObject=JSONObject.parseObject(pushString);
                JSONObject jsonObject=new JSONObject();
                // This default keeps the key present as an empty object when no resource matches
                // the contentSourceId.
                pushObject.put("resourceInfo",jsonObject);
                // This is a linear scan per row, and the first resource with an equal
                // contentSourceId wins.
                for (ProductMainResourceListDto productMainResourceListDto:resources){
                    // Each returned DTO needs a non-null contentSourceId, since equals is called
                    // on it.
                    if(productMainResourceListDto.getContentSourceId().equals(crmsProductMainResourceReport.getContentSourceId())){
                        pushObject.put("resourceInfo",productMainResourceListDto);
                        break;
                    }
                }
                jsonArray.add(pushObject);
            }
            // Records are replaced by JSONObjects, so callers receive maps rather than report
            // beans.
            pageResult.setPageRecords(jsonArray);
        }

        return pageResult;
    }

    @Override
    public void unpublish(CrmsProductMainResourceReport crmsProductMainResourceReport) {
        // The request carries only the contentSourceId and status -1, and the publish service
        // decides what that status does to the resource.
        CrmsProductMainResourcePublish publish = new CrmsProductMainResourcePublish();
        publish.setContentSourceId(crmsProductMainResourceReport.getContentSourceId());
        publish.setStatus(-1);
        crmsProductMainResourcePublishService.publish(publish);
        crmsProductMainResourceReport.setStatus(2);
        // Reports are picked by contentSourceId rather than by id, and only after the publish call
        // has returned without throwing.
        crmsProductMainResourceReportDao.updateStatusByContentSourceId(crmsProductMainResourceReport.getContentSourceId());

    }

    @Override
    public CrmsProductMainResourceReport findByContentSourceId(CrmsProductMainResourceReport crmsProductMainResourceReport) {

        // Only the contentSourceId of the argument is used, and other fields on it play no part in
        // the lookup.
        return crmsProductMainResourceReportDao.findBycontentSourceId(crmsProductMainResourceReport.getContentSourceId());

    }

}
