/*
 * Records user operations as log rows stamped with the current session user, pages those rows back
 * with extra resource and user data, and runs the manual verify pass/fail flow for resources. save
 * and batchSave both build rows through buildCrmsUniversalOperationLog, which reads UserSession,
 * so they need a session user to fill login details. pageQuery picks a query by project flag and
 * group level, then re-serialises each record to JSON to attach contentSourceId and sourceType
 * from the matching resource. handle and handleBatch both end in handleVerify, which writes a log,
 * sends an async message and then updates the resource's verify status, in that order.
 */
package com.torvarex.material.universal.log.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.useragent.Browser;
import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.enums.ManualVerifyEnum;
import com.torvarex.material.common.enums.MessageTypeEnum;
import com.torvarex.material.common.enums.SendoutTypeEnum;
import com.torvarex.material.common.enums.TemplateTypeEnum;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsUniversalOperationLog;
import com.torvarex.material.common.model.ProductMainResource;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.common.GetConfigFromCmc;
import com.torvarex.material.config.dto.UserDto;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.config.vo.UserListWebVo;
import com.torvarex.material.product.service.CmcMessageService;
import com.torvarex.material.product.service.CrmsProductMainResourcePublishService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.MainPublishResourceQuery;
import com.torvarex.material.product.vo.ManualVerifyBatchHandleVo;
import com.torvarex.material.product.vo.ManualVerifyHandleVo;
import com.torvarex.material.product.vo.SendMessageVo;
import com.torvarex.material.universal.log.dao.CrmsUniversalOperationLogDao;
import com.torvarex.material.universal.log.enums.OperateTypeEnum;
import com.torvarex.material.universal.log.service.CrmsUniversalOperationLogService;
import com.torvarex.material.universal.log.vo.CrmsUniversalOperationLogVo;
import com.torvarex.material.universal.log.vo.OperateLogQuery;
import com.torvarex.material.universal.log.vo.OperateLogVo;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.exception.SpiderException;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CrmsUniversalOperationLogServiceImpl implements CrmsUniversalOperationLogService {
    private static final Logger log = LoggerFactory.getLogger(CrmsUniversalOperationLogServiceImpl.class);
    @Autowired
    private CrmsUniversalOperationLogDao crmsUniversalOperationLogDao;

    @Autowired
    private CrmsUserGroupIntegralService crmsUserGroupIntegralService;

    @Autowired
    private CatalogService catalogService;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Autowired
    private GetConfigFromCmc getConfigFromCmc;

    @Resource
    private CmcMessageService cmcMessageService;

    @Autowired
    protected CrmsProductMainResourcePublishService crmsProductMainResourcePublishService;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(OperateLogVo operateLogVo) {
        // Any exception from building or saving is logged and swallowed, so the caller never sees
        // a failed log write and this method's transaction has nothing to roll back.
        try {
            CrmsUniversalOperationLog crmsUniversalOperationLog = buildCrmsUniversalOperationLog(operateLogVo);
            crmsUniversalOperationLogDao.save(crmsUniversalOperationLog);
        } catch (Exception e) {
            log.info("操作日志保存错误：{}", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<OperateLogVo> operateLogVoList) {
        try {
            // An empty list skips the DAO call entirely; each element is built with the same
            // session user, so all rows in one batch share the same login details.
            if (!operateLogVoList.isEmpty()) {
                List<CrmsUniversalOperationLog> crmsUniversalOperationLogList = Lists.newArrayList();
                for (OperateLogVo operateLogVo : operateLogVoList) {
                    CrmsUniversalOperationLog crmsUniversalOperationLog = buildCrmsUniversalOperationLog(operateLogVo);
                    crmsUniversalOperationLogList.add(crmsUniversalOperationLog);
                }
                crmsUniversalOperationLogDao.batchSave(crmsUniversalOperationLogList);
            }
        } catch (Exception e) {
            log.info("操作日志批量保存错误：{}", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsUniversalOperationLog crmsUniversalOperationLog) {
        crmsUniversalOperationLogDao.updateById(crmsUniversalOperationLog);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsUniversalOperationLogDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsUniversalOperationLogDao.deleteByIds(ids);
    }

    @Override
    public CrmsUniversalOperationLog getById(Long id) {
        CrmsUniversalOperationLog crmsUniversalOperationLog = crmsUniversalOperationLogDao.getById(id);
        return crmsUniversalOperationLog;
    }

    @Override
    public PageResult pageQuery(CrmsUniversalOperationLogVo crmsUniversalOperationLogVo) {
        // Only the "jiangsu" flag takes the catalog-restricted path; any other flag, or a
        // first-level group user under that flag, falls through to the general query below.
        String projectFlag = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.PROJECT_FLAG);
        if ("jiangsu".equals(projectFlag)) {
            // 是否是一级分组用户
            boolean islevelOne = crmsUserGroupIntegralService.judgeGroup();
            // These defaults are set before the level check, so a first-level user under "jiangsu"
            // reaches the general path with orderField already "addTime" and the "operateTime"
            // default below is skipped.
            if (StringUtil.isEmpty(crmsUniversalOperationLogVo.getOrderField())) {
                crmsUniversalOperationLogVo.setOrderField("addTime");
            }
            if (StringUtil.isEmpty(crmsUniversalOperationLogVo.getOrderDirection())) {
                crmsUniversalOperationLogVo.setOrderDirection("desc");
            }
            if (!islevelOne) {
                List<Long> childCatalogIdsByRole = catalogService.getChildCatalogIdsByRoleForWeb();
                log.info("用户对应的栏目：{}", childCatalogIdsByRole);
                // A user with no visible catalogs gets an empty PageResult rather than an
                // unfiltered page.
                if (CollectionUtils.isNotEmpty(childCatalogIdsByRole)) {
                    crmsUniversalOperationLogVo.setCatalogIds(childCatalogIdsByRole);
                    PageResult result = crmsUniversalOperationLogDao.findPageAlias(crmsUniversalOperationLogVo);
                    JSONArray jsonArray = new JSONArray();
                    ArrayList<Long> ids = new ArrayList<>();
                    List records = result.getPageRecords();
                    // First pass gathers every non-null sourceId so the resources can be fetched
                    // in one getByIdList call; a sourceId whose text is not a number makes
                    // Long.valueOf throw.
                    if (null != records && records.size() > 0) {
                        for (int i = 0; i < records.size(); i++) {
                            String jsonString = JSON.toJSONString(records.get(i));
                            JSONObject object = JSON.parseObject(jsonString);
                            Object id = object.get("sourceId");
                            if (null != id) {
                                String sourceId = id.toString();
                                ids.add(Long.valueOf(sourceId));
                            }
                        }
                        log.info("下载内容查询ids：" + ids);
                        List<ProductMainResource> mainResourceList = productMainResourceService.getByIdList(ids);
                        log.info("下载内容资源查询结果:" + mainResourceList);
                        // Second pass rebuilds each record as a JSONObject and scans the fetched
                        // resources for an id match. For example, records with sourceId 5 and 7
                        // and a result list holding only resource 5 give record 5 contentSourceId
                        // and sourceType, while record 7 is added unchanged.
                        for (int i = 0; i < records.size(); i++) {
                            String jsonString = JSON.toJSONString(records.get(i));
                            JSONObject object = JSON.parseObject(jsonString);
                            Object id = object.get("sourceId");
                            if (null != id) {
                                String sourceId = id.toString();
                                for (ProductMainResource mainResource : mainResourceList) {
                                    if (mainResource.getId().equals(Long.valueOf(sourceId))) {
                                        object.put("contentSourceId", mainResource.getContentSourceId());
                                        object.put("sourceType", mainResource.getType());
                                        break;
                                    }
                                }
                            }
                            jsonArray.add(object);
                        }
                    }
                    // The page's records are replaced by the JSONObjects, so callers get maps with
                    // the extra keys instead of the DAO's original record objects.
                    result.setPageRecords(jsonArray);
                    return result;
                } else {
                    return new PageResult();
                }
            }
        }
        if (StringUtil.isEmpty(crmsUniversalOperationLogVo.getOrderField())) {
            crmsUniversalOperationLogVo.setOrderField("operateTime");
        }
        if (StringUtil.isEmpty(crmsUniversalOperationLogVo.getOrderDirection())) {
            crmsUniversalOperationLogVo.setOrderDirection("desc");
        }
        PageResult page = crmsUniversalOperationLogDao.findPage(crmsUniversalOperationLogVo);
        // User picture and nickname are filled in on the DAO records before they are turned into
        // JSON, so the enrichment below carries those values through.
        updateOperateUserInfo(crmsUniversalOperationLogVo.getIsUpdateUserInfo(),page.getPageRecords());
        JSONArray jsonArray = new JSONArray();
        ArrayList<Long> ids = new ArrayList<>();
        List records = page.getPageRecords();
        // Same two-pass enrichment as the catalog-restricted branch: collect ids, fetch resources
        // once, then attach contentSourceId and sourceType by linear match.
        if (null != records && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                String jsonString = JSON.toJSONString(records.get(i));
                JSONObject object = JSON.parseObject(jsonString);
                Object id = object.get("sourceId");
                if (null != id) {
                    String sourceId = id.toString();
                    ids.add(Long.valueOf(sourceId));
                }
            }
            log.info("下载内容查询ids：" + ids);
            List<ProductMainResource> mainResourceList = productMainResourceService.getByIdList(ids);
            log.info("下载内容资源查询结果:" + mainResourceList);
            for (int i = 0; i < records.size(); i++) {
                String jsonString = JSON.toJSONString(records.get(i));
                JSONObject object = JSON.parseObject(jsonString);
                Object id = object.get("sourceId");
                if (null != id) {
                    String sourceId = id.toString();
                    for (ProductMainResource mainResource : mainResourceList) {
                        if (mainResource.getId().equals(Long.valueOf(sourceId))) {
                            object.put("contentSourceId", mainResource.getContentSourceId());
                            object.put("sourceType", mainResource.getType());
                            break;
                        }
                    }
                }
                jsonArray.add(object);
            }
        }
        page.setPageRecords(jsonArray);
        return page;
    }

    @Override
    public List<CrmsUniversalOperationLog> getByIds(List<Long> logIds) {
        return crmsUniversalOperationLogDao.getByIdList(logIds);
    }

    @Override
    @Transactional(
            rollbackFor = {Exception.class},
            propagation = Propagation.REQUIRED
    )
    public int deleteByExpireTime(Date expireTime) {
        // Runs the named DAO statement "deleteByExpireTime" with the given date and returns the
        // count it reports.
        return this.crmsUniversalOperationLogDao.deleteBySql("deleteByExpireTime", expireTime);
    }

    @Override
    public long countByType(OperateLogQuery query) {
        return crmsUniversalOperationLogDao.countByType(query);
    }

    @Override
    public List getStatisticTop(MainPublishResourceQuery resourceQuery, Integer operatetypes) {
        return crmsUniversalOperationLogDao.getStatisticTop(resourceQuery, operatetypes);
    }

    @Override
    public List getProgramTop(MainPublishResourceQuery resourceQuery) {
        return crmsUniversalOperationLogDao.getProgramTop(resourceQuery);
    }

    @Override
    public List<Long> findSourceIdsByTypeAndSourceIds(List<Long> resourceIds, Integer type, String tenantId) {
        return crmsUniversalOperationLogDao.findSourceIdsByTypeAndSourceIds(resourceIds, type, tenantId);
    }

    @Override
    public List<CrmsUniversalOperationLogVo> findByQuery(OperateLogQuery operateLogQuery) {
        return crmsUniversalOperationLogDao.findByQuery(operateLogQuery);
    }

    @Override
    public void handle(ManualVerifyHandleVo handleVo) {
        ProductMainResource mainResource = productMainResourceService.getById(handleVo.getMainResourceId());
        // A missing resource stops the flow before any log, message or status change is made.
        if (mainResource == null) {
            throw new SpiderException("资源不存在");
        }

        this.handleVerify(mainResource, handleVo);
    }

    @Override
    public void handleBatch(ManualVerifyBatchHandleVo handleVo) {
        // Ids with no matching resource are skipped silently, since only the resources actually
        // returned are processed.
        List<ProductMainResource> byIdList = productMainResourceService.getByIdList(handleVo.getMainResourceIds());
        for (ProductMainResource mainResource : byIdList) {
            // Every resource gets the same memo and status; with FAIL and an empty memo the first
            // resource throws before any side effect, so none are handled.
            ManualVerifyHandleVo manualVerifyHandleVo = new ManualVerifyHandleVo();
            manualVerifyHandleVo.setMemo(handleVo.getMemo());
            manualVerifyHandleVo.setManualVerifyStatus(handleVo.getManualVerifyStatus());
            manualVerifyHandleVo.setMainResourceId(mainResource.getId());
            this.handleVerify(mainResource, manualVerifyHandleVo);
        }
    }

    /**
     * Builds a message to the resource's adding user and a log row for the resource, picks the
     * template and operate type from the verify status, then saves, sends and updates status in
     * that order.
     */
    private void handleVerify(ProductMainResource mainResource, ManualVerifyHandleVo handleVo) {
        SendMessageVo sendMessageVo = new SendMessageVo();
        sendMessageVo.setMessageType(MessageTypeEnum.CMC);
        // Tenant comes from the current session user, so this needs a logged-in session.
        String tenantId = UserSession.get().getTenantId();
        sendMessageVo.setTenantId(tenantId);
        sendMessageVo.setNickNameList(Lists.newArrayList(mainResource.getAddUser()));
        // The message targets every sendout type returned by SendoutTypeEnum.getAllSendoutType.
        sendMessageVo.setSend_out(SendoutTypeEnum.getAllSendoutType());

        OperateLogVo operateLogVo = new OperateLogVo();
        operateLogVo.setSourceId(mainResource.getId().toString());
        operateLogVo.setSourceTitle(mainResource.getTitle());
        operateLogVo.setOperateInfo(handleVo.getMemo());
        // A status matching neither PASS nor FAIL sets no template type and no operate type, yet
        // the log save, message send and status update below still run.
        if (ManualVerifyEnum.PASS.getCode().equals(handleVo.getManualVerifyStatus())) {
            // 通过
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("title", mainResource.getTitle());

            sendMessageVo.setTemplateType(TemplateTypeEnum.MATERIAL_AUDIT_PASS);
            sendMessageVo.setTemplateParamter(paramMap);
            operateLogVo.setOperateType(OperateTypeEnum.AI_MANUAL_HANDLE_PASS.getType());
        } else if (ManualVerifyEnum.FAIL.getCode().equals(handleVo.getManualVerifyStatus())) {
            // 不通过
            if (StrUtil.isEmpty(handleVo.getMemo())) {
                throw new SpiderException("不通过理由不能为空");
            }
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("title", mainResource.getTitle());
            paramMap.put("memo", handleVo.getMemo());
            paramMap.put("userName", mainResource.getAddUserRealname());

            sendMessageVo.setTemplateParamter(paramMap);

            List<CrmsProductMainResourcePublish> publishSource = crmsProductMainResourcePublishService.findBycontentSourceId(mainResource.getContentSourceId());
            // Publish records found by contentSourceId mean the resource is live, so it is taken
            // offline and the offline variant of the rejection template is used.
            if (CollectionUtil.isNotEmpty(publishSource)) {
                // 已经发布，则下线，再次通知
                log.info("素材已经发布，强制下线，并下发通知");

                CrmsProductMainResourcePublish crmsProductMainResourcePublish = new CrmsProductMainResourcePublish();
                crmsProductMainResourcePublish.setContentSourceId(mainResource.getContentSourceId());
                // Status -1 is the value passed to publish for the offline case.
                crmsProductMainResourcePublish.setStatus(-1);

                crmsProductMainResourcePublishService.publish(crmsProductMainResourcePublish);

                log.info("素材已发布，人工审核不通过，强制下线，并通知相关人员");

                sendMessageVo.setTemplateType(TemplateTypeEnum.MATERIAL_AUDIT_NOTPASS_OFFLINE);
            } else {
                // 发送通知
                sendMessageVo.setTemplateType(TemplateTypeEnum.MATERIAL_AUDIT_UNPASS);
            }
            operateLogVo.setOperateType(OperateTypeEnum.AI_MANUAL_HANDLE_NOT_PASS.getType());
        }

        // Saved through this class's own save, so a failure to write the log is swallowed and the
        // message and status update still go ahead.
        this.save(operateLogVo);

        // 发送通知
        cmcMessageService.sendMessageByNameAsync(sendMessageVo, UserSession.get());

        // 更新状态
        ProductMainResource resource = new ProductMainResource();
        resource.setId(handleVo.getMainResourceId());
        resource.setManualVerifyStatus(handleVo.getManualVerifyStatus());
        productMainResourceService.update(resource);

    }

    /**
     * Builds a log row from the session user, if any, and the given log data; the log data is
     * copied last, so its properties override same-named user properties.
     */
    private CrmsUniversalOperationLog buildCrmsUniversalOperationLog(OperateLogVo operateLogVo) {
        CrmsUniversalOperationLog crmsUniversalOperationLog = new CrmsUniversalOperationLog();

        User user = UserSession.get();
        if (null != user) {
            // The user's id is excluded so it never lands in the log row's id.
            BeanUtils.copyProperties(user, crmsUniversalOperationLog, "id");
            // These login fields are set by hand because the user's getters use snake_case names
            // that property copying would not match.
            crmsUniversalOperationLog.setLoginId(user.getLogin_id());
            crmsUniversalOperationLog.setLoginTid(user.getLogin_tid());
            crmsUniversalOperationLog.setLoginType(user.getLogin_type());
            crmsUniversalOperationLog.setLoginBrowser(parseBrowserType(user.getUserAgent()));
            crmsUniversalOperationLog.setLoginUrl(user.getLogin_url());
        }
        // Spring's copyProperties also copies null values, so a property left null in the log data
        // clears a value taken from the user.
        BeanUtils.copyProperties(operateLogVo, crmsUniversalOperationLog);
        // Operate time is always the server's current time, overriding any value carried in the
        // log data.
        crmsUniversalOperationLog.setOperateTime(new Date());

        return crmsUniversalOperationLog;
    }

    /**
     * @param userAgent UA 字符串
     * @return 浏览器解析结果
     */
    private String parseBrowserType(String userAgent) {
        // Null user agent gives null; otherwise the result is the parsed Browser's toString, or
        // null if hutool returns no browser.
        String browserType = null;
        if (null != userAgent) {
            UserAgent ua = UserAgentUtil.parse(userAgent);
            // 获取浏览器信息
            Browser browser = ua.getBrowser();
            if (null != browser) {
                browserType = browser.toString();
            }
        }
        return browserType;
    }


    /**
     * 更新操作日志用户信息
     */
    private void updateOperateUserInfo(boolean isUpdate, List<CrmsUniversalOperationLog> pageRecords) {
        // Runs only when the caller asks for it and the page has records.
        if (isUpdate && !pageRecords.isEmpty()) {
            // userId values are used as user tokens; the set removes duplicates so each token is
            // requested once.
            Set<String> userTokens = Sets.newHashSet();
            pageRecords.forEach(crmsUniversalOperationLog -> {
                String userToken = crmsUniversalOperationLog.getUserId();
                if (StringUtil.isNotEmpty(userToken)) {
                    userTokens.add(userToken);
                }
            });
            // One remote lookup covers all tokens on the page.
            HashMap<String, UserDto> userMap = getUsersByTokens(userTokens);
            pageRecords.forEach(crmsUniversalOperationLog -> {
                String userToken = crmsUniversalOperationLog.getUserId();
                if (StringUtil.isNotEmpty(userToken)) {
                    UserDto userDto = userMap.get(userToken);
                    // Records whose token was not returned keep their stored picture and nickname.
                    if (userDto != null) {
                        crmsUniversalOperationLog.setUserPic(userDto.getUserPic());
                        crmsUniversalOperationLog.setUserNick(userDto.getUserNick());
                    }
                }
            });
        }
    }

    /**
     * 根据用户token获取用户信息
     *
     * @param userTokens
     * @return
     */
    private HashMap<String, UserDto> getUsersByTokens(Set<String> userTokens) {
        // Page size equals the token count and page is "1", so all requested users fit in one
        // response; for example 3 distinct tokens give pageSize "3".
        int size = userTokens.size();
        UserListWebVo userListWebVo = new UserListWebVo();
        try {
            // If the tenant id cannot be read, the error is printed and the request goes out
            // without a group id.
            userListWebVo.setGroupId(UniUtils.getUserTenantId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        userListWebVo.setPageSize(String.valueOf(size));
        userListWebVo.setPage("1");
        JSONObject where = new JSONObject();
        where.put("user_token", userTokens.toArray(new String[size]));
        userListWebVo.setWhere(where);
        List<UserDto> usersFromCmc = getConfigFromCmc.getUsersFromCmc(userListWebVo).getList();
        HashMap<String, UserDto> userMap = Maps.newHashMap();
        if (!usersFromCmc.isEmpty()) {
            // Users are keyed by their token; if two returned users share a token, the later one
            // wins.
            usersFromCmc.forEach(userDto -> userMap.put(userDto.getUserToken(), userDto));
        }
        return userMap;
    }

}
