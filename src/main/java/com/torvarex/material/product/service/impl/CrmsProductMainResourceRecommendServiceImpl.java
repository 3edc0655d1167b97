/*
 * Keeps recommendation records for resources in the resource library, with status 1, 2 or 3 as the
 * states the code checks. save creates or revives a record, recommend moves it to status 2 and
 * copies the resource's publish rows into the recommendation catalog, and cancelRecommend sets it
 * back to status 1 and deletes those rows from that catalog. Status and field changes go through
 * update, which stamps the session user and the current time. pageQuery returns each page record
 * as a JSON object with the resource details and the external service name added. The
 * recommendation catalog id in recommendCatalogId is shared by recommend and cancelRecommend.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.dao.CrmsProductCatalogPublishDao;
import com.torvarex.material.common.model.CrmsProductCatalogPublish;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsProductMainResourceRecommend;
import com.torvarex.material.common.model.CrmsRecommendExternalService;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductMainResourcePublishDao;
import com.torvarex.material.product.dao.CrmsProductMainResourceRecommendDao;
import com.torvarex.material.product.dto.ProductMainResourceListDto;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.CrmsProductMainResourceRecommendService;
import com.torvarex.material.product.service.CrmsRecommendExternalServiceService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.CrmsProductMainResourceRecommendVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 素材推荐Service实现类<br>
 *
 */
@Service
public class CrmsProductMainResourceRecommendServiceImpl implements CrmsProductMainResourceRecommendService {

    private static final Logger log = LoggerFactory.getLogger(CrmsProductMainResourceRecommendServiceImpl.class);
    @Autowired
    private CrmsProductMainResourceRecommendDao crmsProductMainResourceRecommendDao;

    @Autowired
    private CrmsProductMainResourcePublishService crmsProductMainResourcePublishService;

    /**
     * Injected as the concrete class as well as through the interface above; it is used only by
     * pageQuery to call getMainResourceInfo.
     */
    @Autowired
    private CrmsProductMainResourcePublishServiceImpl crmsProductMainResourcePublishServiceImpl;

    @Autowired
    private CrmsProductCatalogPublishDao crmsProductCatalogPublishDao;

    @Autowired
    private CrmsProductMainResourcePublishDao crmsProductMainResourcePublishDao;
    @Autowired
    private CrmsRecommendExternalServiceService crmsRecommendExternalServiceService;
    @Autowired
    private ProductMainResourceService productMainResourceService;

    /**
     * Id of the recommendation catalog. It is kept as a String because it is compared with and
     * written to publish catalog ids, and recommend also parses it with Long.valueOf to check that
     * the catalog exists. It must stay a numeric string, or recommend throws
     * NumberFormatException.
     */
    private String recommendCatalogId = "1";

    /**
     * Records a recommendation for a resource that must exist in the resource library. An existing
     * record with status 1 or 2 rejects the call, and one with status 3 is moved to status 1
     * without saving a new record. Tenant, user and group all come from the session user.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsProductMainResourceRecommend crmsProductMainResourceRecommend) {

        String contentSourceId = crmsProductMainResourceRecommend.getContentSourceId();
        // Assert.notNull throws IllegalArgumentException with this message. An empty id passes
        // here and is rejected only if no resource matches it.
        Assert.notNull(contentSourceId,"资源id不能为空");

        ProductMainResource productMainResourceBySourceId = productMainResourceService.getProductMainResourceBySourceId(contentSourceId);
        //判断资源是否存在资源库中
        Assert.notNull(productMainResourceBySourceId,"资源不存在");


        // A session user must be present, because its fields are read directly below and in
        // update.
        User user = UserSession.get();
        crmsProductMainResourceRecommend.setTenantid(user.getTenantId());
        crmsProductMainResourceRecommend.setAddUser(user.getUserName());
        crmsProductMainResourceRecommend.setAddUserId(user.getUserId());

        //判断该资源是否推荐过
        CrmsProductMainResourceRecommend recommend = crmsProductMainResourceRecommendDao.findByContentSourceId(crmsProductMainResourceRecommend);
        if (recommend!=null){
            //如果素材处于已推荐状态不让再进行推荐
            if (recommend.getStatus()==1||recommend.getStatus()==2){
                // Thrown before anything is written, so nothing is left to roll back.
                throw new IllegalArgumentException("已推荐");
            }
            //如果是待推荐状态 则让它成为推送中状态
            if (recommend.getStatus()==3){
                // Status 3 is revived in place, so each content source keeps a single record on
                // this path.
                recommend.setStatus(1);
                recommend.setModifyUser(user.getUserName());
                recommend.setModifyTime(new Date());
                // update() stamps modify time and user again from the session, so the two lines
                // above are overwritten with the same user and a newer time. No new record is
                // saved in this case.
                this.update(recommend);
                return;

            }
        }
        //添加的时候绑定素材名称
        crmsProductMainResourceRecommend.setTitle(productMainResourceBySourceId.getTitle());
        // Reached when no record exists or when the existing status is not 1, 2 or 3. In the
        // second case a further record is saved, and its status is whatever the caller set.
        crmsProductMainResourceRecommend.setAddTime(new Date());
        crmsProductMainResourceRecommend.setModifyUser(user.getUserName());
        crmsProductMainResourceRecommend.setModifyTime(new Date());

        crmsProductMainResourceRecommend.setAddUserGroupId(user.getUserGroupId());
        crmsProductMainResourceRecommend.setAddUserGroupName(user.getGroupTitle());
        // Title, times, users and group are all filled in before this insert.
        crmsProductMainResourceRecommendDao.save(crmsProductMainResourceRecommend);

    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsProductMainResourceRecommend> crmsProductMainResourceRecommendList) {
        // Passes the list straight through, without the resource check, duplicate check or session
        // stamping that save does.
        crmsProductMainResourceRecommendDao.batchSave(crmsProductMainResourceRecommendList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsProductMainResourceRecommend crmsProductMainResourceRecommend) {
        // All status changes in this class pass through here, so modify user and time always come
        // from the session at write time.
        User user = UserSession.get();
        crmsProductMainResourceRecommend.setModifyTime(new Date());
        crmsProductMainResourceRecommend.setModifyUser(user.getUserName());
        crmsProductMainResourceRecommendDao.updateById(crmsProductMainResourceRecommend);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsProductMainResourceRecommendDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The ids string is handed over unchanged, and its format is whatever the DAO expects.
        crmsProductMainResourceRecommendDao.deleteByIds(ids);
    }

    @Override
    public CrmsProductMainResourceRecommend getById(Long id) {
        CrmsProductMainResourceRecommend crmsProductMainResourceRecommend = crmsProductMainResourceRecommendDao.getById(id);

        return crmsProductMainResourceRecommend;
    }

    @Override
    public PageResult pageQuery(CrmsProductMainResourceRecommendVo crmsProductMainResourceRecommendVo) {
        JSONArray jsonArray=new JSONArray();
        List list=new ArrayList();
        List<Integer> ids=new ArrayList<>();
        List<CrmsRecommendExternalService>externalServices=new ArrayList<>();
        // When listing status 2, any order the caller asked for is replaced by newest modify time
        // first.
        if(crmsProductMainResourceRecommendVo.getStatus()!=null&&crmsProductMainResourceRecommendVo.getStatus()==2){
            crmsProductMainResourceRecommendVo.setOrderField("modifyTime");
            crmsProductMainResourceRecommendVo.setOrderDirection("desc");
        }
        if (StringUtil.isNotEmpty(crmsProductMainResourceRecommendVo.getExternalRecommendName())){
            CrmsRecommendExternalService service = crmsRecommendExternalServiceService.findByName(crmsProductMainResourceRecommendVo.getExternalRecommendName());
            // An unknown external service name gives an empty result instead of an unfiltered
            // query.
            if (service==null){
                return new PageResult();
            }
            crmsProductMainResourceRecommendVo.setExternalRecommendId(service.getId());
        }
        PageResult pageResult = crmsProductMainResourceRecommendDao.findPageNew(crmsProductMainResourceRecommendVo);
        List<CrmsProductMainResourceRecommend> pageRecords = pageResult.getPageRecords();
        // An empty page is returned with its original records. Only a non-empty page is turned
        // into JSON objects.
        if (pageRecords!=null&&pageRecords.size()>0){
            for (int i = 0; i <pageRecords.size() ; i++) {
                CrmsProductMainResourceRecommend crmsProductMainResourceRecommend=pageRecords.get(i);
                String contentSourceId = crmsProductMainResourceRecommend.getContentSourceId();
                if (crmsProductMainResourceRecommend.getExternalRecommendId()!=null){
                    // Records without an external service are left out, and repeated ids are
                    // passed on as they are.
                    ids.add(crmsProductMainResourceRecommend.getExternalRecommendId());
                }
                list.add(contentSourceId);
            }
            //获取素材信息
            List<ProductMainResourceListDto> resources = crmsProductMainResourcePublishServiceImpl.getMainResourceInfo(list);
            //获取第三方服务信息
            if (ids.size()>0) {
                externalServices = crmsRecommendExternalServiceService.getByIds(ids);
            }

            // Second pass: each record is matched with the resource details and service name
            // gathered above. Each match is a linear scan, so the cost grows with records times
            // services and with records times resources.
            for (int i = 0; i <pageRecords.size() ; i++) {
                CrmsProductMainResourceRecommend crmsProductMainResourceRecommend=pageRecords.get(i);
                String pushString = JSONObject.toJSONString(crmsProductMainResourceRecommend);
                // Writing to JSON and parsing it back gives a mutable map of the record's fields,
                // so extra keys can be added.
                JSONObject pushObject=JSONObject.parseObject(pushString);
                JSONObject jsonObject=new JSONObject();
                // Starts as an empty object, so resourceInfo is always present even if no resource
                // matches.
                pushObject.put("resourceInfo",jsonObject);
                //返回第三方平台信息
                pushObject.put("externalRecommendName","");
                // For example, a record with external id 5 gets service 5's name, or keeps "" if
                // no service with id 5 came back.
                if (crmsProductMainResourceRecommend.getExternalRecommendId()!=null){
                    for (CrmsRecommendExternalService service:externalServices){
                        if (crmsProductMainResourceRecommend.getExternalRecommendId().equals(service.getId())){
                            pushObject.put("externalRecommendName",service.getName());
                            break;
                        }
                    }

                }

                // The first resource whose contentSourceId matches the record replaces the empty
                // resourceInfo.
                for (ProductMainResourceListDto productMainResourceListDto:resources){
                    if(productMainResourceListDto.getContentSourceId().equals(crmsProductMainResourceRecommend.getContentSourceId())){
                        pushObject.put("resourceInfo",productMainResourceListDto);
                        break;
                    }
                }
                jsonArray.add(pushObject);
            }
            // Callers now receive JSONObjects, not CrmsProductMainResourceRecommend instances.
            pageResult.setPageRecords(jsonArray);
        }

        return pageResult;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void recommend(CrmsProductMainResourceRecommend crmsProductMainResourceRecommend) {
        User user = UserSession.get();
        // The argument is only used for its content source id. Its status is set to 2 before the
        // lookup, and the stored record is the one that gets updated.
        Assert.notNull(crmsProductMainResourceRecommend.getContentSourceId(),"资源id不能为空");
        //将推荐状态改为已推荐
        crmsProductMainResourceRecommend.setStatus(2);
        //判断素材状态 如果是已推荐 则素材已经推荐不需要再进行下面操作
        CrmsProductMainResourceRecommend recommend = crmsProductMainResourceRecommendDao.findByContentSourceId(crmsProductMainResourceRecommend);
        // Only a resource that already has a record, created by save, can be recommended.
        Assert.notNull(recommend,"素材未推荐");
        // An already recommended resource returns early, so its publish rows are not copied a
        // second time.
        if (recommend.getStatus()==2){
            return;
        }
        recommend.setStatus(2);
        this.update(recommend);
        //判断是否能获取栏目信息

        Long defaultCatalogId = Long.valueOf(recommendCatalogId);
        // If the catalog is missing, the assertion throws after the status update. Because the
        // method is transactional with rollbackFor Exception, that update is rolled back.
        CrmsProductCatalogPublish catalogPublish = (CrmsProductCatalogPublish)crmsProductCatalogPublishDao.getById(defaultCatalogId);
        Assert.notNull(catalogPublish,"推荐栏目不存在");
        //获取素材审核栏目进行推送
        List<CrmsProductMainResourcePublish> resourcePublish = crmsProductMainResourcePublishService.findBycontentSourceId(crmsProductMainResourceRecommend.getContentSourceId());
        // Each publish row outside the recommendation catalog is copied into it. For example, rows
        // in catalogs "4" and "7" become two new rows with catalog "1". Rows already in "1" are
        // skipped.
        for (CrmsProductMainResourcePublish publish:resourcePublish){
            if (!publish.getCatalogId().equals(recommendCatalogId)){
                CrmsProductMainResourcePublish mainResourcePublish = new CrmsProductMainResourcePublish();
                BeanUtils.copyProperties(publish,mainResourcePublish);
                // Clearing the id makes save insert a new row instead of overwriting the source
                // row.
                mainResourcePublish.setId(null);
                mainResourcePublish.setCatalogId(recommendCatalogId);
                mainResourcePublish.setModifyTime(new Date());
                mainResourcePublish.setModifyUser(user.getUserName());
                crmsProductMainResourcePublishDao.save(mainResourcePublish);

            }
        }
    }

    @Override
    public CrmsProductMainResourceRecommend findByContentSourceId(CrmsProductMainResourceRecommend crmsProductMainResourceRecommend) {

        // Straight pass-through. The caller's object is the query, and no session data is added.
        return this.crmsProductMainResourceRecommendDao.findByContentSourceId(crmsProductMainResourceRecommend);


    }

    @Override
    public void cancelRecommend(CrmsProductMainResourceRecommend crmsProductMainResourceRecommend) {
        // Unlike save and recommend, the record is looked up by its own id, not by content source
        // id.
        Assert.notNull(crmsProductMainResourceRecommend.getId(),"参数为空");
        log.info("取消资源推荐："+crmsProductMainResourceRecommend.getId());
        User user= UserSession.get();
        CrmsProductMainResourceRecommend productMainResourceRecommend = crmsProductMainResourceRecommendDao.getById(crmsProductMainResourceRecommend.getId());
        // An unknown id does nothing and raises no error.
        if(productMainResourceRecommend!=null){
            productMainResourceRecommend.setModifyTime(new Date());
            productMainResourceRecommend.setModifyUser(user.getUserName());
            // Cancelling returns the record to status 1, not 3, so save will reject it again as
            // already recommended.
            productMainResourceRecommend.setStatus(1);
            this.update(productMainResourceRecommend);
            List<CrmsProductMainResourcePublish> publishes = crmsProductMainResourcePublishService.findBycontentSourceIdDelete(productMainResourceRecommend.getContentSourceId());
            if(publishes!=null&&publishes.size()>0){
                for (CrmsProductMainResourcePublish publish:publishes){
                    // Only copies in the recommendation catalog are deleted. The resource's
                    // publish rows in other catalogs stay.
                    if (publish.getCatalogId().equals(recommendCatalogId)){
                        crmsProductMainResourcePublishDao.deleteById(publish.getId());
                    }
                }
            }

        }
    }

}
