/*
 * Manages push platform records through the DAO and keeps related push logs and tenant data in
 * step. Saves stamp the creator, the time and the tenant from UserSession and trim a trailing
 * comma from the column ids. An update writes the platform row and then copies a new partner name
 * into every push log of that platform, inside the same transaction. pageQuery turns a period type
 * into a time range and runs a per-tenant tenant-id backfill guarded by a Redis key. It then pages
 * the results for the session's tenant.
 */
package com.torvarex.material.universal.push.service.impl;

import com.torvarex.material.cmc.dto.UserCmcDto;
import com.torvarex.material.cmc.service.CMCService;
import com.torvarex.material.common.model.CrmsUniversalPushLog;
import com.torvarex.material.common.model.CrmsUniversalPushPlatformManage;
import com.torvarex.material.common.model.User;
import com.torvarex.material.universal.push.dao.CrmsUniversalPushPlatformManageDao;
import com.torvarex.material.universal.push.service.CrmsUniversalPushLogService;
import com.torvarex.material.universal.push.service.CrmsUniversalPushPlatformManageService;
import com.torvarex.material.universal.push.vo.CrmsUniversalPushPlatformManageVo;
import com.torvarex.material.universal.push.vo.PlatVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.assertj.core.util.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class CrmsUniversalPushPlatformManageServiceImpl implements CrmsUniversalPushPlatformManageService {

    @Autowired
    private CrmsUniversalPushPlatformManageDao crmsUniversalPushPlatformManageDao;
    @Autowired
    private CrmsUniversalPushLogService crmsUniversalPushLogService;
    @Autowired
    private CMCService cmcService;

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void save(CrmsUniversalPushPlatformManage crmsUniversalPushPlatformManage) {
        // The session user supplies the owner fields; a null user fails here with a
        // NullPointerException before anything is saved.
        User user = UserSession.get();
        crmsUniversalPushPlatformManage.setCreateUser(user.getUserName());
        crmsUniversalPushPlatformManage.setCreateTime(new Date());
        crmsUniversalPushPlatformManage.setTenantId(user.getTenantId());

        String columnIds = crmsUniversalPushPlatformManage.getColumnIds();
        // Only one trailing comma is dropped: "3,5," becomes "3,5", but "3,5,," becomes "3,5,".
        if (columnIds!=null&&columnIds.endsWith(",")){
            crmsUniversalPushPlatformManage.setColumnIds(columnIds.substring(0, columnIds.length()-1));
        }
        // A DAO failure is printed and rethrown by Assert.state(false, ...) as an
        // IllegalStateException, which rolls back this transaction.
        try {
            crmsUniversalPushPlatformManageDao.save(crmsUniversalPushPlatformManage);
        } catch (Exception e) {
            e.printStackTrace();
            Assert.state(false, "创建失败");
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsUniversalPushPlatformManage> crmsUniversalPushPlatformManageList) {
        // Unlike save, no user, time, tenant or comma handling is applied; the list goes to the
        // DAO as given.
        crmsUniversalPushPlatformManageDao.batchSave(crmsUniversalPushPlatformManageList);
    }


    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void update(CrmsUniversalPushPlatformManage crmsUniversalPushPlatformManage) {
        // The id from the incoming object drives both the row update and the log lookup below.
        Integer platformId = crmsUniversalPushPlatformManage.getPlatformId();
        try {
            crmsUniversalPushPlatformManageDao.updateById(crmsUniversalPushPlatformManage);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed update throws here, so the logs below are never touched.
            Assert.state(false, "更新失败");
        }
        /**
         * 平台中文名称同步进相关日志
         * 查找日志信息通过平台id
         */
        String newPartnerName = crmsUniversalPushPlatformManage.getPartnerName();
        // A null name is taken as unchanged and the logs are left alone; an empty string is still
        // copied.
        if (null!=newPartnerName){
            // Each log is rewritten one by one; an exception from any log update leaves this
            // method and rolls back the platform update as well.
            List<CrmsUniversalPushLog> crmsUniversalPushLogList = crmsUniversalPushLogService.getByPlatformId(platformId);
            if (!crmsUniversalPushLogList.isEmpty()){
                for (CrmsUniversalPushLog crmsUniversalPushLog : crmsUniversalPushLogList) {
                    crmsUniversalPushLog.setPartnerName(crmsUniversalPushPlatformManage.getPartnerName());
                    crmsUniversalPushLogService.update(crmsUniversalPushLog);
                }
            }
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void delete(Integer id) {
        // This method touches no push logs itself.
        crmsUniversalPushPlatformManageDao.deleteById(id);
    }


    @Override
    @Transactional(rollbackFor = Exception.class,
                   propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        // The ids go to the DAO as one string, and the DAO decides the format.
        crmsUniversalPushPlatformManageDao.deleteByIds(ids);
    }

    @Override
    public CrmsUniversalPushPlatformManage getById(Integer id) {
        CrmsUniversalPushPlatformManage crmsUniversalPushPlatformManage = crmsUniversalPushPlatformManageDao.getById(id);
        return crmsUniversalPushPlatformManage;
    }

    @Override
    public CrmsUniversalPushPlatformManage getByPartnerCode(String partnerCode) {
        return crmsUniversalPushPlatformManageDao.getByPartnerCode(partnerCode);
    }

    @Override
    public PageResult pageQuery(CrmsUniversalPushPlatformManageVo crmsUniversalPushPlatformManageVo) {
        // A null period type means no time filter. A value of 0 means today, and any other value
        // is added to now as days for the start, with now as the end.
        Integer periodType = crmsUniversalPushPlatformManageVo.getPeriodType();
        /*
        时间段的处理
         */
        if (periodType!=null){
            Date startTime = null;
            Date endTime = null;
            Calendar startc = Calendar.getInstance();
            Calendar endc = Calendar.getInstance();
            //若为当天
            if (0==periodType){
                // Today spans 00:00:00.000 to 23:59:59.999 local time.
                startc.set(Calendar.HOUR_OF_DAY, 0);
                startc.set(Calendar.MINUTE, 0);
                startc.set(Calendar.SECOND, 0);
                startc.set(Calendar.MILLISECOND, 0);
                startTime = startc.getTime();
                endc.set(Calendar.HOUR_OF_DAY, 23);
                endc.set(Calendar.MINUTE, 59);
                endc.set(Calendar.SECOND, 59);
                endc.set(Calendar.MILLISECOND, 999);
                endTime = endc.getTime();
            }else {
                // For example, periodType -7 at 14:30 gives a start seven days earlier at 14:30
                // and an end of now; unlike the 0 case, the time of day is kept.
                startc.add(Calendar.DATE,periodType);
                startTime = startc.getTime();
                endTime = endc.getTime();
            }
            // These replace any start and end times the caller put on the vo.
            crmsUniversalPushPlatformManageVo.setStartTime(startTime);
            crmsUniversalPushPlatformManageVo.setEndTime(endTime);
        }

        // 设置平台的租户ID
        User user = UserSession.get();
        String tenantId = user.getTenantId();
        // There is one flag per tenant, so tenant t1 uses push_platform_t1. It is set without
        // expiry, and once it exists the backfill below is skipped.
        String key = "push_platform_" + tenantId;

        if (null == redisTemplate.opsForValue().get(key)){
            // The tenant's users are fetched from CMC with the flag "1". Their login names and the
            // tenant id are then handed to updateTenantIdIfNull.
            List<UserCmcDto> tenantUserList = cmcService.getTenantUserList(tenantId, "1");
            // If CMC returns no users the flag is not set, so this CMC call repeats on every page
            // query.
            if (!tenantUserList.isEmpty()){
                List<String> userNames = Lists.newArrayList();
                for (UserCmcDto userCmcDto : tenantUserList) {
                    userNames.add(userCmcDto.getLoginName());
                }
                crmsUniversalPushPlatformManageDao.updateTenantIdIfNull(userNames, tenantId);
                redisTemplate.opsForValue().set(key,"updated");
            }
        }

        // The tenant filter always comes from the session and replaces any value the caller sent.
        crmsUniversalPushPlatformManageVo.setTenantId(tenantId);

        return crmsUniversalPushPlatformManageDao.findPage(crmsUniversalPushPlatformManageVo);
    }

    @Override
    public List<CrmsUniversalPushPlatformManage> getByColumnId(Long columnId) {
        // The column lookup is scoped to the session tenant.
        return crmsUniversalPushPlatformManageDao.getByColumnId(columnId,UserSession.get().getTenantId());
    }

    @Override
    public List<String> getAllPartnerNames() {
        // No tenant is passed here, unlike getAllPartnerNamesWithId.
        return crmsUniversalPushPlatformManageDao.getAllPartnerNames();
    }

    @Override
    public List<CrmsUniversalPushPlatformManage> getByIds(List<Integer> platformIdList) {
        return crmsUniversalPushPlatformManageDao.getByIdList(platformIdList);
    }

    @Override
    public List<PlatVo> getAllPartnerNamesWithId() {
        return crmsUniversalPushPlatformManageDao.getAllPartnerNamesWithId(UserSession.get().getTenantId());
    }
}
