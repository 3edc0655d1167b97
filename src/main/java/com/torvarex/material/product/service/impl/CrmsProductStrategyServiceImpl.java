/*
 * Manages transcoding-group records (CrmsProductStrategy) for the current session user's tenant,
 * and keeps each tenant down to one row flagged as default. Saving or promoting a default first
 * looks up the tenant's existing default through getDefaultStrategy and clears its flag with
 * update, then writes the new flag. getDefaultStrategy itself creates a system default with
 * saveDefaultStrategy when none is found, so any lookup can insert a row. Paged queries and
 * creation read the tenant and user name from UserSession, so they need a logged-in user on the
 * calling thread.
 */
package com.torvarex.material.product.service.impl;

import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.model.CrmsProductStrategy;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.RpAssertUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductStrategyDao;
import com.torvarex.material.product.dto.RateTypeDto;
import com.torvarex.material.product.service.CrmsProductStrategyService;
import com.torvarex.material.product.vo.CrmsProductStrategyVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;
import com.torvarex.spider.base.ResultDTO;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class CrmsProductStrategyServiceImpl implements CrmsProductStrategyService {
    @Autowired
    private CrmsProductStrategyDao crmsProductStrategyDao;

    /**
     * 保存，如果新保存的转码组是默认的，则覆盖原有的默认转码组
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(CrmsProductStrategy crmsProductStrategy) {
        // The rate type must turn into a non-empty list, otherwise Spring's Assert.notEmpty throws
        // IllegalArgumentException before anything is written.
        String rateType = crmsProductStrategy.getRateType();
        List<String> rateList = StringUtil.doStringToList(rateType);
        Assert.notEmpty(rateList, "码率类型不能为空");

        // The audit fields and the tenant come from the session user and replace whatever the
        // caller put on the entity.
        User user = UserSession.get();

        crmsProductStrategy.setAddTime(new Date());
        crmsProductStrategy.setAddUser(user.getUserName());
        crmsProductStrategy.setTenantId(user.getTenantId());

        Integer defaultFlag = crmsProductStrategy.getDefaultFlag();
        // A null flag is treated the same as 0, so only an explicit 1 demotes the old default.
        if (defaultFlag != null && defaultFlag == 1) {
            // If the tenant has no default yet, getDefaultStrategy inserts the system default
            // first and this block then sets it back to 0. For example, the first strategy a
            // tenant saves with defaultFlag 1 leaves two new rows: the generated one with flag 0
            // and this one with flag 1.
            CrmsProductStrategy defaultStrategy = getDefaultStrategy(user.getTenantId());
            if (defaultStrategy != null) {
                CrmsProductStrategy cpsUpdate = new CrmsProductStrategy();
                cpsUpdate.setId(defaultStrategy.getId());
                cpsUpdate.setDefaultFlag(0);
                update(cpsUpdate);
            }
        }
        // The insert comes after the demotion, so in one transaction the tenant never ends up with
        // two rows flagged 1.
        crmsProductStrategyDao.save(crmsProductStrategy);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public CrmsProductStrategy saveDefaultStrategy(CrmsProductStrategy crmsProductStrategy) {
        // Builds the system default from fixed values and returns the same instance after saving
        // it. The tenant is not set here, so the caller must set it, as getDefaultStrategy does.
        crmsProductStrategy.setAddTime(new Date());
        crmsProductStrategy.setAddUser("admin");
        crmsProductStrategy.setRateType("1,4,-104");
        crmsProductStrategy.setDefaultFlag(1);
        crmsProductStrategy.setStrategyName("默认转码组");
        crmsProductStrategy.setStrategyDesc("系统生成");
        crmsProductStrategyDao.save(crmsProductStrategy);
        return crmsProductStrategy;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public CrmsProductStrategy saveDefaultStrategyOnInit(CrmsProductStrategy crmsProductStrategy) {
        // Inserts only when the tenant has no default. Otherwise the argument comes back unsaved
        // and unchanged, not the stored default.
        CrmsProductStrategy defaultStrategy = crmsProductStrategyDao.getDefaultStrategy(crmsProductStrategy.getTenantId());
        if (defaultStrategy == null) {
            crmsProductStrategy.setAddTime(new Date());
            crmsProductStrategy.setAddUser("admin");
            crmsProductStrategy.setRateType("1,4,-104");
            crmsProductStrategy.setDefaultFlag(1);
            crmsProductStrategy.setStrategyName("默认转码组");
            crmsProductStrategy.setStrategyDesc("系统生成");
            crmsProductStrategyDao.save(crmsProductStrategy);
        }
        return crmsProductStrategy;
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void setDefaultStrategy(CrmsProductStrategy strategy) {
        Long id = strategy.getId();
        // The target must exist. A missing id makes getById return null and Assert.notNull throws.
        CrmsProductStrategy crmsProductStrategy = getById(id);
        Assert.notNull(crmsProductStrategy, "转码组不存在");
        User user = UserSession.get();
        // The old default is cleared before the target is promoted. If the target already is the
        // default, it is first set to 0 and then back to 1.
        CrmsProductStrategy defaultStrategy = getDefaultStrategy(user.getTenantId());
        if (defaultStrategy != null) {
            CrmsProductStrategy cpsUpdate = new CrmsProductStrategy();
            cpsUpdate.setId(defaultStrategy.getId());
            cpsUpdate.setDefaultFlag(0);
            update(cpsUpdate);
        }
        CrmsProductStrategy cpsUpdateNew = new CrmsProductStrategy();
        cpsUpdateNew.setId(id);
        cpsUpdateNew.setDefaultFlag(1);
        update(cpsUpdateNew);
    }

    @Override
    public ResultDTO<List<RateTypeDto>> getRateTypeList() {
        List<RateTypeDto> rateTypeDtoList = Lists.newArrayList();
        for (RateTypeEnum rateTypeEnum : RateTypeEnum.values()) {
            // Every enum constant except origin goes into the list as a DTO carrying its display
            // fields.
            if (rateTypeEnum.getType() != RateTypeEnum.origin.getType()) {
                RateTypeDto rtd = new RateTypeDto();
                rtd.setType(rateTypeEnum.getType());
                rtd.setName(rateTypeEnum.getName());
                rtd.setDescription(rateTypeEnum.getDescription());
                rtd.setBreadth(rateTypeEnum.getBreadth());
                rtd.setPackageFormat(rateTypeEnum.getPackageFormat());
                rtd.setCodeRate(rateTypeEnum.getCodeRate());
                rtd.setFps(rateTypeEnum.getFps());
                rtd.setGop(rateTypeEnum.getGop());
                rtd.setDisplayDesc(rateTypeEnum.getDisplayDesc());
                rateTypeDtoList.add(rtd);
            }
        }
        return ResultDTO.success(rateTypeDtoList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<CrmsProductStrategy> crmsProductStrategyList) {
        crmsProductStrategyDao.batchSave(crmsProductStrategyList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(CrmsProductStrategy crmsProductStrategy) {
        Long id = crmsProductStrategy.getId();
        // Requires the id, so the other callers here can pass a bare entity holding only an id and
        // the fields to change.
        Assert.notNull(id, "id不能为空");
        crmsProductStrategyDao.updateById(crmsProductStrategy);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        crmsProductStrategyDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        crmsProductStrategyDao.deleteByIds(ids);
    }

    @Override
    public CrmsProductStrategy getById(Long id) {
        CrmsProductStrategy crmsProductStrategy = crmsProductStrategyDao.getById(id);
        return crmsProductStrategy;
    }

    @Override
    public PageResult pageQuery(CrmsProductStrategyVo crmsProductStrategyVo) {
        User user = UserSession.get();
        Integer type = crmsProductStrategyVo.getType();
        Assert.notNull(type, "模版类型不能为空");
        // The tenant always comes from the session user. type is required and is written back
        // unchanged.
        crmsProductStrategyVo.setTenantId(user.getTenantId());
        crmsProductStrategyVo.setType(type);
        return crmsProductStrategyDao.findPage(crmsProductStrategyVo);
    }

    @Override
    public CrmsProductStrategy getDefaultStrategy(String tenantId) {
        CrmsProductStrategy defaultStrategy = crmsProductStrategyDao.getDefaultStrategy(tenantId);
        // Creates and saves the system default for this tenant when none exists, so the result is
        // never null unless the save path fails.
        if (defaultStrategy == null) {
            CrmsProductStrategy crmsProductStrategy = new CrmsProductStrategy();
            crmsProductStrategy.setTenantId(tenantId);
            defaultStrategy = saveDefaultStrategy(crmsProductStrategy);
        }
        return defaultStrategy;
    }

    @Override
    public PageResult rpFindPage(CrmsProductStrategyVo crmsProductStrategyVo) {
        User user = UserSession.get();
        crmsProductStrategyVo.setTenantId(user.getTenantId());
        // Sorts by addTime when no order field is given. The direction is always forced to desc,
        // even when the caller supplied a field.
        if (StringUtils.isBlank(crmsProductStrategyVo.getOrderField())) {
            crmsProductStrategyVo.setOrderField("addTime");
        }
        crmsProductStrategyVo.setOrderDirection("desc");
        return crmsProductStrategyDao.findPage(crmsProductStrategyVo);
    }

    @Override
    public void rpCreate(CrmsProductStrategy crmsProductStrategy) {
        // Only the name is checked here. The rate-type check, audit fields and default handling
        // all come from save.
        RpAssertUtil.notBlank(crmsProductStrategy.getStrategyName(), "名称不能为空");
        this.save(crmsProductStrategy);
    }

    @Override
    public void rpUpdate(CrmsProductStrategy crmsProductStrategy) {
        RpAssertUtil.notNull(crmsProductStrategy.getId(), "id不能为空");
        RpAssertUtil.notBlank(crmsProductStrategy.getStrategyName(), "名称不能为空");
        // defaultFlag is cleared so this update does not carry a default flag value to updateById.
        // Changing the default goes through setDefaultStrategy instead.
        crmsProductStrategy.setDefaultFlag(null);
        crmsProductStrategyDao.updateById(crmsProductStrategy);
    }

    @Override
    public void deleteById(Long id) {
        crmsProductStrategyDao.deleteById(id);
    }

    @Override
    public CrmsProductStrategy getRateTypeByCatalogId(Long catalogId) {
        return crmsProductStrategyDao.getRateTypeByCatalogId(catalogId);
    }

}
