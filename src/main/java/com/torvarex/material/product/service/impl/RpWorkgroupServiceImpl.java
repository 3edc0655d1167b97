/*
 * Manages workgroups through RpWorkgroupDao and serves two paged listings: one of workgroups a
 * user joined and one of workgroups a user created. Both findPage overloads share a path. A helper
 * fills in default ordering (addTime, desc) and overwrites the request's tenant id with that of
 * the user in UserSession. The DAO then runs the page query, and a null page becomes a new
 * PageResult with an empty record list. deleteInBatch joins ids into one comma-separated string
 * and hands it to deletesByIds.
 */
package com.torvarex.material.product.service.impl;

import com.beust.jcommander.internal.Lists;
import com.torvarex.material.common.model.RpWorkgroup;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.RpWorkgroupDao;
import com.torvarex.material.product.dto.RpWorkgroupListDto;
import com.torvarex.material.product.service.RpWorkgroupService;
import com.torvarex.material.product.vo.RpWorkgroupVo;
import com.torvarex.material.product.vo.request.GetCreateWorkgroupsRequestVo;
import com.torvarex.material.product.vo.request.GetJoinWorkgroupsRequestVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RpWorkgroupServiceImpl implements RpWorkgroupService {

    @Autowired
    private RpWorkgroupDao rpWorkgroupDao;

    @Autowired
    @Qualifier("spiderSqlSessionTemplate")
    protected SqlSessionTemplate sqlSessionTemplate;


    /**
     * Stamps creator and modifier as the same user and both times as now; the two new Date() calls
     * may differ by a millisecond. The return type is primitive long, so a null workgroup id after
     * save would throw NullPointerException on unboxing.
     */
    @Override
    public long addRPWorkGroup(String name, String description, Integer isShow, String uid, String username,String tenantid) {
        RpWorkgroup rpWorkgroup = new RpWorkgroup();
        rpWorkgroup.setName(name);
        rpWorkgroup.setDescription(description);
        rpWorkgroup.setIsShow(isShow);
        rpWorkgroup.setAddUserId(uid);
        rpWorkgroup.setAddUser(username);
        rpWorkgroup.setAddTime(new Date());
        rpWorkgroup.setModifyTime(new Date());
        rpWorkgroup.setModifyUser(username);
        rpWorkgroup.setTenantid(tenantid);
        rpWorkgroupDao.save(rpWorkgroup);
        return rpWorkgroup.getWorkGroupId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(RpWorkgroup rpWorkgroup) {
        rpWorkgroupDao.save(rpWorkgroup);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<RpWorkgroup> rpWorkgroupList) {
        rpWorkgroupDao.batchSave(rpWorkgroupList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(RpWorkgroup rpWorkgroup) {
        rpWorkgroupDao.updateById(rpWorkgroup);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        rpWorkgroupDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteInBatch(List<RpWorkgroup> rpWorkgroupList) {
        // Null or empty input deletes nothing.
        if (CollectionUtils.isNotEmpty(rpWorkgroupList)) {
            StringBuilder ids = new StringBuilder();
            for (RpWorkgroup rpWorkgroup : rpWorkgroupList) {
                // For ids 3, 7 and 9 this builds "3,7,9,", and substringBeforeLast then drops the
                // trailing comma to give "3,7,9".
                ids.append(rpWorkgroup.getWorkGroupId()).append(",");
            }
            // With Spring's default proxy-based transactions, this self-call does not go through
            // deletesByIds' own @Transactional, but the deletion still runs inside this method's
            // transaction.
            deletesByIds(StringUtils.substringBeforeLast(ids.toString(), ","));
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        rpWorkgroupDao.deleteByIds(ids);
    }

    @Override
    public RpWorkgroup getById(Long id) {
        RpWorkgroup rpWorkgroup = (RpWorkgroup) rpWorkgroupDao.getById(id);
        return rpWorkgroup;
    }


    @Override
    public PageResult pageQuery(RpWorkgroupVo rpWorkgroupVo) {
        return rpWorkgroupDao.findPage(rpWorkgroupVo);
    }



    private void handleGetJoinWorkgroupsRequestVo(GetJoinWorkgroupsRequestVo getJoinWorkgroupsRequestVo) {

        // Throws NullPointerException when no user is in the session, since its tenant id is read
        // unconditionally below.
        User user = UserSession.get();
        // 处理排序

        String orderField = getJoinWorkgroupsRequestVo.getOrderField();
        String orderDirection = getJoinWorkgroupsRequestVo.getOrderDirection();

        if (StringUtil.isEmpty(orderField)) {
            // Each default applies on its own, so a request with only a direction set still gets
            // orderField addTime.
            getJoinWorkgroupsRequestVo.setOrderField("addTime");
        }

        if (StringUtil.isEmpty(orderDirection)) {
            getJoinWorkgroupsRequestVo.setOrderDirection("desc");
        }
        // Replaces any tenant id sent by the caller with the session user's, so the query is
        // limited to that tenant.
        getJoinWorkgroupsRequestVo.setTenantid(user.getTenantId());
    }

    private void buildRpWorkgroupListDto(RpWorkgroup rpWorkgroup, RpWorkgroupListDto rpgDto) {

        // Copies the entity's readable properties onto the DTO's same-named writable ones; values
        // are copied by reference, not deep-copied.
        BeanUtils.copyProperties(rpWorkgroup,rpgDto);

    }
    /**
     * 获取用户列表加入的工作组分页list
     *
     * @param requestVo
     * @return PageResult<RpWorkgroup>
     */
    @Override
    public PageResult findPage(GetJoinWorkgroupsRequestVo requestVo) {

        //处理查询条件
        handleGetJoinWorkgroupsRequestVo(requestVo);


        // The request already holds its defaults and tenant id by the time it reaches the DAO.
        PageResult rpWorkgroupPageResult = rpWorkgroupDao.findPage(requestVo);

        List<RpWorkgroupListDto> productMainResourceListDtoList = Lists.newArrayList();

        if (rpWorkgroupPageResult != null) {
            // If the page holds a null record list, the loop below throws NullPointerException.
            List<RpWorkgroup> rpWorkgroupList = rpWorkgroupPageResult.getPageRecords();
            //组装respone列表vo
            for (RpWorkgroup rpWorkgroup : rpWorkgroupList) {
                RpWorkgroupListDto rpgDto = new RpWorkgroupListDto();
                buildRpWorkgroupListDto(rpWorkgroup, rpgDto);
                productMainResourceListDtoList.add(rpgDto);
            }
            // The page is returned with its RpWorkgroup entity records as its page records.
            rpWorkgroupPageResult.setPageRecords(rpWorkgroupList);
            return rpWorkgroupPageResult;
        }
        // A null DAO result still yields a page with an empty, non-null record list, so callers
        // can iterate without a null check.
        PageResult resultNull = new PageResult();
        resultNull.setPageRecords(Lists.newArrayList());
        return resultNull;
    }



    private void handleGetCreateWorkgroupsRequestVo(GetCreateWorkgroupsRequestVo requestVo) {

        // Applies the same normalization as the joined-workgroups helper to the create-request
        // type: a session user is required, addTime/desc are the defaults, and the tenant id is
        // overwritten.
        User user = UserSession.get();
        // 处理排序

        String orderField = requestVo.getOrderField();
        String orderDirection = requestVo.getOrderDirection();

        if (StringUtil.isEmpty(orderField)) {
            requestVo.setOrderField("addTime");
        }

        if (StringUtil.isEmpty(orderDirection)) {
            requestVo.setOrderDirection("desc");
        }
        requestVo.setTenantid(user.getTenantId());
    }
    /**
     * 获取创建的工作组分页list
     *
     * @param requestVo
     * @return PageResult<RpWorkgroup>
     */
    @Override
    public PageResult findPage(GetCreateWorkgroupsRequestVo requestVo) {
        //处理查询条件
        handleGetCreateWorkgroupsRequestVo(requestVo);
        // Uses the create-request overload of the DAO query; the rest mirrors the
        // joined-workgroups listing, including the empty-page fallback.
        PageResult rpWorkgroupPageResult = rpWorkgroupDao.findPage(requestVo);

        List<RpWorkgroupListDto> productMainResourceListDtoList = Lists.newArrayList();

        if (rpWorkgroupPageResult != null) {
            List<RpWorkgroup> rpWorkgroupList = rpWorkgroupPageResult.getPageRecords();
            //组装respone列表vo
            for (RpWorkgroup rpWorkgroup : rpWorkgroupList) {
                RpWorkgroupListDto rpgDto = new RpWorkgroupListDto();
                buildRpWorkgroupListDto(rpWorkgroup, rpgDto);
                productMainResourceListDtoList.add(rpgDto);
            }
            rpWorkgroupPageResult.setPageRecords(rpWorkgroupList);//设置到分页list
            return rpWorkgroupPageResult;
        }
        PageResult resultNull = new PageResult();
        resultNull.setPageRecords(Lists.newArrayList());//list类型不能为null
        return resultNull;

    }


}
