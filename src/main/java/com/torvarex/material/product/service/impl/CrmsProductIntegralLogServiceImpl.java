/*
 * Records integral log rows and keeps three running totals in step with them: the published
 * resource's integral, its catalog's integral and the uploading group's integral.
 * saveByOperateType and saveByOperateType2 look up the publish row, the catalog's rule JSON and
 * the group record, then write one log row. For source type 1 they also adjust the three totals,
 * clamping each at zero. Both take a static lock that is held until the surrounding transaction
 * ends, so bookkeeping in one JVM runs one call at a time. checkDownLoadLog decides whether a
 * download is logged by querying existing rows through pageQuery, which also adds resource data to
 * type 1 rows.
 */
package com.torvarex.material.product.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.dao.CrmsProductCatalogPublishDao;
import com.torvarex.material.common.model.CrmsProductCatalogPublish;
import com.torvarex.material.common.model.CrmsProductIntegralLog;
import com.torvarex.material.common.model.CrmsProductMainResourcePublish;
import com.torvarex.material.common.model.CrmsUserGroupIntegral;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dao.CrmsProductIntegralLogDao;
import com.torvarex.material.product.dao.CrmsProductIntegralTempDao;
import com.torvarex.material.product.dao.CrmsProductMainResourcePublishDao;
import com.torvarex.material.product.service.CrmsProductIntegralLogService;
import com.torvarex.material.product.vo.CrmsProductIntegralLogVo;
import com.torvarex.material.user.dao.CrmsUserGroupIntegralDao;
import com.torvarex.material.user.service.CrmsUserGroupIntegralService;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.Assert;

/**
 * 积分使用流水service实现类
 */
@Service
public class CrmsProductIntegralLogServiceImpl implements CrmsProductIntegralLogService {
	private static final Logger log = LoggerFactory.getLogger(CrmsProductIntegralLogServiceImpl.class);
	@Autowired
	private CrmsProductIntegralLogDao crmsProductIntegralLogDao;
	@Autowired
	private CrmsProductIntegralTempDao crmsProductIntegralTempDao;
	@Autowired
	private CrmsProductMainResourcePublishDao crmsProductMainResourcePublishDao;
	@Autowired
	private CrmsProductCatalogPublishDao crmsProductCatalogPublishDao;
	@Autowired
	private CrmsUserGroupIntegralDao crmsUserGroupIntegralDao;
	/**
	 * Reference to this service's own Spring bean; calls made through it go through the bean's
	 * proxy, unlike direct calls on this.
	 */
	@Autowired
	private CrmsProductIntegralLogService crmsProductIntegralLogService;
	@Autowired
	private CrmsUserGroupIntegralService crmsUserGroupIntegralService;
	/**
	 * Catalog id treated as the recommend catalog: pageQuery skips publish rows in it, and both
	 * save methods pass it to the publish lookup.
	 */
	private String recommendCatalogId = "1";

	/**
	 * Serialises the bookkeeping: taken at its start and released when the transaction it joined
	 * has committed or rolled back, so the next call reads the totals the last one wrote.
	 */
	private static final ReentrantLock INTEGRAL_LOCK = new ReentrantLock();

	/**
	 * Must be called inside a transaction with synchronization active, because the unlock is tied
	 * to that transaction's completion callback.
	 */
	private void lockUntilTransactionEnds() {
		TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
			@Override
			public void afterCompletion(int status) {
				// Spring runs this callback on commit or rollback, on the thread that ran the
				// transaction, which is the thread that owns the lock, as ReentrantLock requires.
				// Each lock call registers its own unlock, so nested calls in one transaction
				// leave the hold count balanced.
				INTEGRAL_LOCK.unlock();
			}
		});
		// The lock is taken only after registration. If registerSynchronization throws because no
		// synchronization is active, the lock is never taken, so it is never left held without a
		// matching unlock.
		INTEGRAL_LOCK.lock();
	}

	/**
	 * 新增积分使用流水
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void save(CrmsProductIntegralLog crmsProductIntegralLog) {
		crmsProductIntegralLogDao.save(crmsProductIntegralLog);
	}

	/**
	 *批量新增积分使用流水
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void batchSave(List<CrmsProductIntegralLog> crmsProductIntegralLogList) {
		// Each save is a direct call on this, so it runs inside batchSave's transaction. An
		// exception on any element rolls back every row saved before it.
		crmsProductIntegralLogList.forEach(crmsProductIntegralLog -> {
			save(crmsProductIntegralLog);
		});

	}

	/**
	 * 编辑积分使用流水
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void update(CrmsProductIntegralLog crmsProductIntegralLog) {
		crmsProductIntegralLogDao.updateById(crmsProductIntegralLog);
	}

	/**
	 * 删除积分使用流水
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void delete(Long id) {
		crmsProductIntegralLogDao.deleteById(id);
	}
	
	/**
	 * 批量删除积分使用流水
	 */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void deletesByIds(String ids) {
		crmsProductIntegralLogDao.deleteByIds(ids);
	}

	/**
	 * 根据id查询积分使用流水
	 */
	@Override
	public CrmsProductIntegralLog getById(Long id) {
		CrmsProductIntegralLog crmsProductIntegralLog = crmsProductIntegralLogDao.getById(id);
		return crmsProductIntegralLog;
	}

    /**
     * 分页查询积分使用流水
     * 对type为1的记录，按soureceResourceid查询非推荐栏目的发布资源，补充资源积分与标题
     */
	@Override
	public PageResult pageQuery(CrmsProductIntegralLogVo crmsProductIntegralLogVo) {
		JSONArray jsonArray = new JSONArray();
		// Writes the isDelete filter onto the caller's VO, so the VO passed in is changed as a
		// side effect; checkDownLoadLog depends on this filter as well.
		crmsProductIntegralLogVo.setIsDelete(1);
		Assert.notNull(crmsProductIntegralLogVo.getSoureceResourceid(),"id为空");
		Assert.notNull(crmsProductIntegralLogVo.getSourceType(),"类型为空");
		PageResult page = crmsProductIntegralLogDao.findPage(crmsProductIntegralLogVo);
		List records = page.getPageRecords();
		if(records != null && records.size()>0){

			for(Object record : records){
				// Each record is round-tripped through JSON so it can be read and extended as a
				// generic JSONObject; the returned page therefore holds JSONObjects instead of the
				// DAO's record type.
				String s = JSONObject.toJSONString(record);
				JSONObject jsonObject = JSON.parseObject(s);
				// Only records whose type equals the Integer 1 are enriched; the comparison
				// expects every record to carry a type value.
				if(jsonObject.get("type").equals(1)){
					Object soureceResourceid = jsonObject.get("soureceResourceid");
					if(soureceResourceid != null){
						List<CrmsProductMainResourcePublish> resourcePublish = crmsProductMainResourcePublishDao.selectList("findByContentSourceId",soureceResourceid.toString());
						if(resourcePublish != null && resourcePublish.size()>0){
							for(CrmsProductMainResourcePublish publish:resourcePublish){
								// When several publish rows share the source id, each one outside
								// the recommend catalog overwrites both fields, so the last in
								// list order wins. For example, rows in catalogs 1, 7 and 9 yield
								// catalog 9's integral and title.
								if(!publish.getCatalogId().equals(recommendCatalogId)){
									jsonObject.put("resourceIntegral",publish.getIntegral());
									jsonObject.put("resourceTitle",publish.getTitle());
								}
							}
						}
					}
				}
				jsonArray.add(jsonObject);
			}
			// Swaps in the enriched objects; an empty or null record list skips this and returns
			// the page unchanged.
			page.setPageRecords(jsonArray);
			return page;
		}
       return page;
	}

	/**
	 * 按操作类型记录积分流水，并在资源类型下同步修改栏目、发布资源及用户组织的积分
	 * @param crmsProductIntegralLog 包含sourceType、operateType与soureceResourceid的流水对象
	 */
	@Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void saveByOperateType(CrmsProductIntegralLog crmsProductIntegralLog) {
        // The log row and the catalog, publish and group totals are all written in one
        // transaction. Any exception, checked or not, rolls back the log row together with the
        // totals. The lock is held until that transaction ends, so two requests in the same JVM
        // don't read the same totals before either has committed.
        lockUntilTransactionEnds();
        log.info("---------添加积分记录参数："+crmsProductIntegralLog);

        // Assert.notNull throws IllegalArgumentException, which rolls the transaction back. The
        // lock is still released when that rollback completes.
        Assert.notNull(crmsProductIntegralLog.getSourceType(),"类型为空");
        Assert.notNull(crmsProductIntegralLog.getOperateType(),"操作类型为空");
        Assert.notNull(crmsProductIntegralLog.getSoureceResourceid(),"资源id为空");

        //积分使用流水表信息
        int type=0;
        Long change = 0L;
        Long limitIntegra = 0L;

        // The session user supplies the log row's author, tenant and group, the fallback group id,
        // and the modifier stamped on the group record.
        User user = UserSession.get();

        //查出这个资源
        CrmsProductMainResourcePublish resourcePublishs = crmsProductMainResourcePublishDao.findPublishByContentSourceId(crmsProductIntegralLog.getSoureceResourceid(), recommendCatalogId);
        // A missing publish row stops the call before anything is written.
        if(resourcePublishs==null){
            throw new IllegalArgumentException("发布资源不存在");
        }

        //获取上传该资源的用户组织信息
        String groupId = resourcePublishs.getAddUserGroupId();
	    // groupName comes only from the publish row. If groupId is filled from the session below
	    // while the publish row has no group name, the group total is not touched at the end.
	    String groupName = resourcePublishs.getAddUserGroup();
        if (StringUtil.isEmpty(groupId)) {
            groupId = user.getUserGroupId();
        }

            //下载时检测是否需要记录
            if(crmsProductIntegralLog.getOperateType()==2){
            // A download is logged only if checkDownLoadLog allows it. Returning here writes
            // nothing, but the lock stays held until the transaction ends, because its unlock is
            // already registered.
            Boolean b = checkDownLoadLog(crmsProductIntegralLog, groupId);
            if(!b)
              return ;
        }
        //源素材发布表的积分
        Long resourceIntegra = resourcePublishs.getIntegral();
        log.info("源素材发布表的积分：{}",resourceIntegra);


        //判断查询的类型是否为“收入”


        if(crmsProductIntegralLog.getOperateType()==1||crmsProductIntegralLog.getOperateType()==2){    //1或者2代表收入
            // Operate types 1 and 2 count as income (type 1); every other value, including 5,
            // counts as expense (type 2).
            type=1;
        }else{//代表支出
            type=2;
        }


        //赋值
        CrmsUserGroupIntegral groupIntegral =crmsUserGroupIntegralDao.selectOne("findByGroupId",groupId);
        // groupIntegral is null when the group has no record yet. In that case a record is created
        // at the end, and only for source type 1.
        CrmsProductIntegralLog integralLog = new CrmsProductIntegralLog();
        integralLog.setAddTime(new Date());
        integralLog.setAddUser(user.getUserName());
        integralLog.setTenantid(user.getTenantId());
        integralLog.setAddUserGroup(user.getGroupTitle());
        integralLog.setAddUserGroupId(user.getUserGroupId());
        integralLog.setType(type);
        integralLog.setSourceType(crmsProductIntegralLog.getSourceType());
        integralLog.setOperateType(crmsProductIntegralLog.getOperateType());
        // limitIntegra, the before-value on the log row, is the resource's own integral for source
        // type 1 and the group's total otherwise.
        if(crmsProductIntegralLog.getSourceType()==1){
            limitIntegra=resourcePublishs.getIntegral();
        }else{
            limitIntegra=groupIntegral.getInnerCode();
        }
        integralLog.setLimitIntegra(limitIntegra);  //操作前剩余积分
        integralLog.setSoureceResourceid(crmsProductIntegralLog.getSoureceResourceid());
        String catalogIds = resourcePublishs.getCatalogId();
        Assert.notNull(catalogIds,"栏目id不存在");
        // The catalog id is stored as a String on the publish row; a non-numeric value throws
        // NumberFormatException and rolls everything back.
        Long catalogId = Long.valueOf(catalogIds.toString());
        CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.selectOne("findByCatalogId",catalogId);
        Assert.notNull(catalogPublish,"栏目不存在");
        // Operate type 5 skips the rule: it removes the resource's whole integral instead of a
        // rule amount.
        if(crmsProductIntegralLog.getOperateType()!=5) {
            Assert.notNull(catalogPublish.getIntegraRule(), "积分策略不存在");
            // integraRule is JSON holding upload and download amounts. Each value is read through
            // toString, so both 5 and "5" parse to the same Long.
            JSONObject jsonObject = JSONObject.parseObject(catalogPublish.getIntegraRule());
            Object upload = jsonObject.get("upload");
            Object download = jsonObject.get("download");
            Assert.notNull(upload, "上传积分为空");
            Assert.notNull(download, "下载积分为空");


            if (type == 1) {    //累加
                // An upload earns the rule's upload amount and a download earns the download
                // amount. Example: with rule {"upload":5,"download":3} and a resource integral of
                // 10, operate type 1 gives change 5 and rest 15.
                if(crmsProductIntegralLog.getOperateType()==2)
                  change =  Long.valueOf(download.toString());
                else
                  change =  Long.valueOf(upload.toString());
                integralLog.setRestIntegra(limitIntegra+change);
                if(integralLog.getOperateType()==1){
                    integralLog.setMessage("素材上传");
                    integralLog.setInfo("素材上传");
                }else if(integralLog.getOperateType()==2){
                    integralLog.setMessage("素材下载");
                    integralLog.setInfo("素材下载");
                }
            } else {
                // Every expense other than type 5 deducts the download amount. With the rule above
                // and integral 10, an operate type such as 3 gives change 3 and rest 7; with
                // integral 2 the rest would be -1 and is clamped to 0 below.
                change = Long.valueOf(download.toString());
                integralLog.setRestIntegra(limitIntegra-change);
                integralLog.setMessage("删除素材");
                integralLog.setInfo("删除素材");
            }
          integralLog.setChangeIntegra(change);
        }else{
            // For type 5 the log row records the resource's whole integral as the change and 0 as
            // the remainder, so an integral of 10 gives change 10 and rest 0.
            integralLog.setRestIntegra(0L);
            integralLog.setChangeIntegra(resourcePublishs.getIntegral());
        }

        integralLog.setStatus(1);
        // Clamped so that a log row never shows a negative remainder.
        if(integralLog.getRestIntegra()<0)
            integralLog.setRestIntegra(0L);
        crmsProductIntegralLogDao.save(integralLog);


        // The totals change only for source type 1; any other source type gets just the log row.
        if(crmsProductIntegralLog.getSourceType()==1){
            //修改栏目表的积分
            Long integra = catalogPublish.getIntegra();
            if(crmsProductIntegralLog.getOperateType()!=5) {
                // The catalog total moves by the same change. With the example above, a catalog
                // total of 40 becomes 45 on an upload, or 37 on an expense.
                catalogPublish.setIntegra(type == 1 ? (integra + change) : (integra - change));
            }else{
                // Type 5 subtracts the resource's integral. This block reads it before the publish
                // row's integral is zeroed below, so the order of these two blocks matters.
                integra=integra-resourcePublishs.getIntegral();
                catalogPublish.setIntegra(integra);
            }
            if(catalogPublish.getIntegra()<0)
                catalogPublish.setIntegra(0L);
            crmsProductCatalogPublishDao.updateById(catalogPublish);

            //修改发布表的积分
            log.info("发布表素材积分type：{},change:{}",type,change);
            if(crmsProductIntegralLog.getOperateType()!=5) {
                // resourceIntegra was read before any update, so the new value is the
                // pre-operation integral plus or minus change: 10 becomes 15 on upload, or 7 on
                // expense.
                resourcePublishs.setIntegral(type == 1 ? (resourceIntegra + change) : (resourceIntegra - change));
            }else{
                resourcePublishs.setIntegral(0L);
	            resourcePublishs.setStatus(-2);
            }
            // The clamp also covers expenses larger than the resource's integral, for example 2
            // minus 3 stores 0.
            if(resourcePublishs.getIntegral()<0)
                resourcePublishs.setIntegral(0L);
            crmsProductMainResourcePublishDao.updateById(resourcePublishs);

            //修改用户组织的积分
            if (groupId != null && groupName != null) {
                // A new group record starts from change for income and from 0 for any expense, so
                // that a first deduction never goes negative.
                if(groupIntegral==null){
                    groupIntegral=new CrmsUserGroupIntegral();
                    groupIntegral.setUserGroupId(groupId);
                    groupIntegral.setUserGroupTitle(groupName);
                    // A new group record starts from change for income, and from 0 otherwise.
                    groupIntegral.setInnerCode(type == 1 ? change : 0L);
                    crmsUserGroupIntegralDao.save(groupIntegral);
                }else{
                    Long innerCode = groupIntegral.getInnerCode();
                    log.info("机构组织对应的积分：{}",innerCode);
                    if(crmsProductIntegralLog.getOperateType()!=5) {
                        groupIntegral.setInnerCode(type == 1 ? (innerCode + change) : (innerCode - change));
                    }else{
                        // Type 5 deducts resourceIntegra, the publish row's integral as read
                        // before it was zeroed above.
                        groupIntegral.setInnerCode(groupIntegral.getInnerCode()-resourceIntegra);
                    }
                    // Clamped at zero like the other totals: a total of 2 minus a change of 3
                    // stores 0, not -1.
                    if(groupIntegral.getInnerCode()<0)
                        groupIntegral.setInnerCode(0L);
                    // Only the update path stamps the modifier and time; a newly created group
                    // record gets neither here.
                    groupIntegral.setModifyUser(user.getUserName());
                    groupIntegral.setModifyTime(new Date());
                    crmsUserGroupIntegralDao.updateById(groupIntegral);
                }
            }
            
        }
      
    }


    /**
     * 先调用saveByOperateType()记录积分流水，
     * 操作类型为5时再将该资源的积分日志标记为删除
     * @param crmsProductIntegralLog ：包含soureceResourceid与operateType的VO对象
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void saveLogByOperateType(CrmsProductIntegralLog crmsProductIntegralLog) {
        // This is a direct call on this, so saveByOperateType joins this method's transaction. Its
        // lock is released only when the outer transaction ends, after the step below.
        saveByOperateType(crmsProductIntegralLog);

        if(crmsProductIntegralLog.getOperateType()==5){
            // Called through the injected bean. With REQUIRED propagation it joins the same
            // transaction, so a failure here also undoes the bookkeeping above.
            crmsProductIntegralLogService.deleteByContentSourceId(crmsProductIntegralLog.getSoureceResourceid());
        }
    }

    @Override
    public List<Map<String, Object>> getIntegralStatistics(){
        // The ranking comes straight from the DAO and is returned unchanged.
        List<Map<String, Object>> returnList = new ArrayList<>();
        List<Map<String, Object>> integralRankList = crmsProductMainResourcePublishDao.selectIntegralRank();

        return integralRankList;
    }


    /**
     * 将资源对应的积分日志标记为删除
     * @param contentSourceId ：资源id
     */
	@Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deleteByContentSourceId(String contentSourceId) {

        crmsProductIntegralLogDao.updateBySql("updateByContentSourceId",contentSourceId);

    }

    /**
     * Overwrites sourceType with 1, isDelete with 1 and tenantid with the session tenant on the
     * caller's object, so any values the caller set for these three are ignored. Returns the count
     * from the named query.
     */
    @Override
    public Long getSumBySourceIdAndOperateType(CrmsProductIntegralLog crmsProductIntegralLogVo) {
        User user = UserSession.get();
        crmsProductIntegralLogVo.setSourceType(1);
        crmsProductIntegralLogVo.setIsDelete(1);
        crmsProductIntegralLogVo.setTenantid(user.getTenantId());
        Long count=crmsProductIntegralLogDao.selectCount("getSumBySourceIdAndOperateType",crmsProductIntegralLogVo);
        return count;
    }



    /**
     * Same bookkeeping as saveByOperateType, but the acting user is built from the publish row's
     * uploader instead of the session; it takes the same lock. checkDownLoadLog still reads the
     * session user for download checks.
     */
    @Override
	@Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void saveByOperateType2(CrmsProductIntegralLog crmsProductIntegralLog) {
        lockUntilTransactionEnds();
        log.info("---------添加积分记录参数："+crmsProductIntegralLog);

        Assert.notNull(crmsProductIntegralLog.getSourceType(),"类型为空");
        Assert.notNull(crmsProductIntegralLog.getOperateType(),"操作类型为空");
        Assert.notNull(crmsProductIntegralLog.getSoureceResourceid(),"资源id为空");

        //积分使用流水表信息
        int type=0;
        Long change = 0L;
        Long limitIntegra = 0L;

        User user = new User();

        //查出这个资源
        CrmsProductMainResourcePublish resourcePublishs = crmsProductMainResourcePublishDao.findPublishByContentSourceId(crmsProductIntegralLog.getSoureceResourceid(), recommendCatalogId);
        if(resourcePublishs==null){
            throw new IllegalArgumentException("发布资源不存在");
        }

        //获取上传该资源的用户信息
        String groupId = resourcePublishs.getAddUserGroupId();
	    String groupName = resourcePublishs.getAddUserGroup();
        user.setUserId(resourcePublishs.getAddUserId());
        user.setUserName(resourcePublishs.getAddUser());
        user.setTenantId(resourcePublishs.getTenantid());
        user.setGroupTitle(resourcePublishs.getAddUserGroup());
        user.setUserGroupId(resourcePublishs.getAddUserGroupId());

        // The user's group id was copied from this same publish field, so this fallback leaves
        // groupId unchanged. Unlike saveByOperateType, an empty group id is not replaced by the
        // caller's group.
        if (StringUtil.isEmpty(groupId)) {
            groupId = user.getUserGroupId();
        }

        //下载时检测是否需要记录
        if(crmsProductIntegralLog.getOperateType()==2){
            // checkDownLoadLog compares this uploader group with the session user's group, so
            // downloads still need a session user even though the rest of the method doesn't use
            // one.
            Boolean b = checkDownLoadLog(crmsProductIntegralLog, groupId);
            if(!b)
                return ;
        }
        //源素材发布表的积分
        Long resourceIntegra = resourcePublishs.getIntegral();
        log.info("源素材发布表的积分：{}",resourceIntegra);


        //判断查询的类型是否为“收入”


        if(crmsProductIntegralLog.getOperateType()==1||crmsProductIntegralLog.getOperateType()==2){    //1或者2代表收入
            type=1;
        }else{//代表支出
            type=2;
        }


        //赋值
        CrmsUserGroupIntegral groupIntegral =crmsUserGroupIntegralDao.selectOne("findByGroupId",groupId);
        CrmsProductIntegralLog integralLog = new CrmsProductIntegralLog();
        integralLog.setAddTime(new Date());
        integralLog.setAddUser(user.getUserName());
        integralLog.setTenantid(user.getTenantId());
        integralLog.setAddUserGroup(user.getGroupTitle());
        // For downloads, the row's group id is the session user's group, meaning the downloader's.
        // The author, tenant and group title stay the uploader's. checkDownLoadLog looks up
        // earlier downloads by this same field.
        integralLog.setAddUserGroupId(crmsProductIntegralLog.getOperateType()==2 ? UserSession.get().getUserGroupId() : user.getUserGroupId());
        integralLog.setType(type);
        integralLog.setSourceType(crmsProductIntegralLog.getSourceType());
        integralLog.setOperateType(crmsProductIntegralLog.getOperateType());
        if(crmsProductIntegralLog.getSourceType()==1){
            limitIntegra=resourcePublishs.getIntegral();
        }else{
            limitIntegra=groupIntegral.getInnerCode();
        }
        integralLog.setLimitIntegra(limitIntegra);  //操作前剩余积分
        integralLog.setSoureceResourceid(crmsProductIntegralLog.getSoureceResourceid());
        String catalogIds = resourcePublishs.getCatalogId();
        Assert.notNull(catalogIds,"栏目id不存在");
        Long catalogId = Long.valueOf(catalogIds.toString());
        CrmsProductCatalogPublish catalogPublish = crmsProductCatalogPublishDao.selectOne("findByCatalogId",catalogId);
        Assert.notNull(catalogPublish,"栏目不存在");
        if(crmsProductIntegralLog.getOperateType()!=5) {
            Assert.notNull(catalogPublish.getIntegraRule(), "积分策略不存在");
            JSONObject jsonObject = JSONObject.parseObject(catalogPublish.getIntegraRule());
            Object upload = jsonObject.get("upload");
            Object download = jsonObject.get("download");
            Assert.notNull(upload, "上传积分为空");
            Assert.notNull(download, "下载积分为空");


            if (type == 1) {    //累加
                if(crmsProductIntegralLog.getOperateType()==2)
                    change =  Long.valueOf(download.toString());
                else
                    change =  Long.valueOf(upload.toString());
                integralLog.setRestIntegra(limitIntegra+change);
                if(integralLog.getOperateType()==1){
                    integralLog.setMessage("素材上传");
                    integralLog.setInfo("素材上传");
                }else if(integralLog.getOperateType()==2){
                    integralLog.setMessage("素材下载");
                    integralLog.setInfo("素材下载");
                }
            } else {
                change = Long.valueOf(download.toString());
                integralLog.setRestIntegra(limitIntegra-change);
                integralLog.setMessage("删除素材");
                integralLog.setInfo("删除素材");
            }
            integralLog.setChangeIntegra(change);
        }else{
            integralLog.setRestIntegra(0L);
            integralLog.setChangeIntegra(resourcePublishs.getIntegral());
        }

        integralLog.setStatus(1);
        if(integralLog.getRestIntegra()<0)
            integralLog.setRestIntegra(0L);
        crmsProductIntegralLogDao.save(integralLog);


        // From here the totals are updated exactly as in saveByOperateType, except that the
        // uploader, not the session user, is stamped as the group record's modifier.
        if(crmsProductIntegralLog.getSourceType()==1){
            //修改栏目表的积分
            Long integra = catalogPublish.getIntegra();
            if(crmsProductIntegralLog.getOperateType()!=5) {
                catalogPublish.setIntegra(type == 1 ? (integra + change) : (integra - change));
            }else{
                integra=integra-resourcePublishs.getIntegral();
                catalogPublish.setIntegra(integra);
            }
            if(catalogPublish.getIntegra()<0)
                catalogPublish.setIntegra(0L);
            crmsProductCatalogPublishDao.updateById(catalogPublish);

            //修改发布表的积分
            log.info("发布表素材积分type：{},change:{}",type,change);
            if(crmsProductIntegralLog.getOperateType()!=5) {
                resourcePublishs.setIntegral(type == 1 ? (resourceIntegra + change) : (resourceIntegra - change));
            }else{
                resourcePublishs.setIntegral(0L);
                resourcePublishs.setStatus(-2);
            }
            if(resourcePublishs.getIntegral()<0)
                resourcePublishs.setIntegral(0L);
            crmsProductMainResourcePublishDao.updateById(resourcePublishs);

            //修改用户组织的积分
            if (groupId != null && groupName != null) {
                if(groupIntegral==null){
                    groupIntegral=new CrmsUserGroupIntegral();
                    groupIntegral.setUserGroupId(groupId);
                    groupIntegral.setUserGroupTitle(groupName);
                    groupIntegral.setInnerCode(type == 1 ? change : 0L);
                    crmsUserGroupIntegralDao.save(groupIntegral);
                }else{
                    Long innerCode = groupIntegral.getInnerCode();
                    log.info("机构组织对应的积分：{}",innerCode);
                    if(crmsProductIntegralLog.getOperateType()!=5) {
                        groupIntegral.setInnerCode(type == 1 ? (innerCode + change) : (innerCode - change));
                    }else{
                        groupIntegral.setInnerCode(groupIntegral.getInnerCode()-resourceIntegra);
                    }
                    if(groupIntegral.getInnerCode()<0)
                        groupIntegral.setInnerCode(0L);
                    groupIntegral.setModifyUser(user.getUserName());
                    groupIntegral.setModifyTime(new Date());
                    crmsUserGroupIntegralDao.updateById(groupIntegral);
                }
            }

        }


    }

    /**
     * Returns true when the operation should be logged. For operate type 2 it returns false when
     * judgeGroup is true, or when the resource's group equals the session user's group. For any
     * type it returns false when an earlier non-deleted row exists for the same resource, operate
     * type and source type, matched by the session user's group for downloads and by user name
     * otherwise.
     */
    public Boolean checkDownLoadLog(CrmsProductIntegralLog crmsProductIntegralLog,String groupId){
        User user = UserSession.get();
        Integer operateType = crmsProductIntegralLog.getOperateType();
        if(2 == operateType){
            Boolean judgeGroup = crmsUserGroupIntegralService.judgeGroup();
            if (judgeGroup) {//为true时不记录下载记录
                return false;
            }
            // groupId is the uploading group's id, so a download made by a member of that same
            // group earns nothing.
            if(groupId.equals(user.getUserGroupId())){
                return false;
            }
        }

        CrmsProductIntegralLogVo  productIntegralLogVo = new CrmsProductIntegralLogVo();
        productIntegralLogVo.setSoureceResourceid(crmsProductIntegralLog.getSoureceResourceid());
        if(2 == operateType){
            productIntegralLogVo.setAddUserGroupId(user.getUserGroupId());
        }else {
            productIntegralLogVo.setAddUser(user.getUserName());
        }
        productIntegralLogVo.setOperateType(operateType);
        productIntegralLogVo.setIsDelete(1);
        productIntegralLogVo.setSourceType(crmsProductIntegralLog.getSourceType());
        //已有相同记录时不再记录
        PageResult pageResult = pageQuery(productIntegralLogVo);
        // One matching row is enough. For example, a group that already downloaded this resource
        // gets false, so its second download earns no integral.
        if(pageResult.getPageRecords()!=null&&pageResult.getPageRecords().size()>0){
            return false;
        }
        return true;
    }

}
