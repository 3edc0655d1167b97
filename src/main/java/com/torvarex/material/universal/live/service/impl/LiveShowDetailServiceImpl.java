/*
 * Manages the schedule entries of a live show: top-level rows with parentId 0, and SPECIAL rows
 * attached to them as children. save fills defaults and allows at most one default entry per
 * channel, checked through getDefaultShowDetail. save, update and copyShowDetail stamp the user
 * taken from UserSession. pageQuery and findList read rows for display: pageQuery builds a
 * readable action text and loads the children of each non-AUDIO row, while sortDetail and
 * copyShowDetail reorder or duplicate the rows of a show. getPlaySpecialList builds a channel's
 * SPECIAL programme list for a date, adds the virtual channel's pull URL and global playback
 * config to it, and caches it in Redis for five minutes.
 */
package com.torvarex.material.universal.live.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.torvarex.material.common.enums.ExceptionEnum;
import com.torvarex.material.common.enums.RedisKeyEnum;
import com.torvarex.material.common.excption.CommonException;
import com.torvarex.material.common.model.LiveShowDetail;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.model.Virtualchannel;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.OrderUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.universal.live.dao.LiveShowDetailDao;
import com.torvarex.material.universal.live.dto.DetailTimeDto;
import com.torvarex.material.universal.live.dto.LiveShowDetailDto;
import com.torvarex.material.universal.live.enums.LiveShowDetailTypeEnum;
import com.torvarex.material.universal.live.enums.VirtualDefaultEnum;
import com.torvarex.material.universal.live.enums.VirtualPlatformEnum;
import com.torvarex.material.universal.live.service.LiveShowDetailService;
import com.torvarex.material.universal.live.service.VirtualchannelService;
import com.torvarex.material.universal.live.util.LiveUtil;
import com.torvarex.material.universal.live.vo.LiveShowDetailVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LiveShowDetailServiceImpl implements LiveShowDetailService {
    private static final Logger log = LoggerFactory.getLogger(LiveShowDetailServiceImpl.class);
    @Autowired
    private LiveShowDetailDao liveShowDetailDao;
    @Autowired
    private ProductMainResourceService productMainResourceService;
    @Autowired
    private VirtualchannelService virtualchannelService;

    /**
     * Raw RedisTemplate; getPlaySpecialList stores and reads whole lists of LiveShowDetailDto
     * through it.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void save(LiveShowDetail liveShowDetail) {
        // A missing parentId becomes 0, which makes the row a top-level entry that pageQuery and
        // copyShowDetail pick up by filtering on parentId 0.
        Long parentId = liveShowDetail.getParentId();
        if(parentId == null){
            liveShowDetail.setParentId(0L);
        }
        Integer type = liveShowDetail.getType();
        if(type == null){
            type = LiveShowDetailTypeEnum.AUDIO.getType();
        }
        liveShowDetail.setType(type);

        //默认点播
        Integer defaultFlag = liveShowDetail.getDefaultFlag();
        if(defaultFlag == null){
            defaultFlag = VirtualDefaultEnum.PLAY.getType();
        }
        // A default entry must be a single-episode entry with a channel id. Each channel may hold
        // only one, and getDefaultShowDetail finding an existing one makes the save throw
        // VIRTUAL_DEFAULT_EXIST.
        if(VirtualDefaultEnum.DEFAULT.getType() == defaultFlag){ //默认内容点播
            //只能本集播放
            if(LiveShowDetailTypeEnum.SPECIAL.getType() == type){
                throw new CommonException(ExceptionEnum.VIRTUAL_DEFAULT_DETAIL_ERROR);
            }
            Long channelId = liveShowDetail.getChannelId();
            if(channelId == null){
                throw new CommonException(ExceptionEnum.VIRTUAL_DEFAULT_CHANNELID_NULL);
            }
            //判断是否存在默认直播单集
            LiveShowDetail defaultDetail = this.getDefaultShowDetail(channelId);
            if(defaultDetail != null){
                throw new CommonException(ExceptionEnum.VIRTUAL_DEFAULT_EXIST);
            }
        }
        liveShowDetail.setDefaultFlag(defaultFlag);

        // UserSession.get must return a user here, since its name and nick are read without a null
        // check.
        User user = UserSession.get();
        liveShowDetail.setAddUser(user.getUserName());
        liveShowDetail.setAddUserName(user.getUserNick());
        liveShowDetail.setAddTime(new Date());
        liveShowDetail.setOrderFlag(OrderUtil.getDefaultOrder());

        liveShowDetailDao.save(liveShowDetail);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void batchSave(List<LiveShowDetail> liveShowDetailList) {
        liveShowDetailDao.batchSave(liveShowDetailList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void update(LiveShowDetail liveShowDetail) {
        // Only modifyUser is stamped; all other fields go to updateById as the caller set them.
        User user = UserSession.get();
        liveShowDetail.setModifyUser(user.getUserName());
        liveShowDetailDao.updateById(liveShowDetail);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void delete(Long id) {
        liveShowDetailDao.deleteById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void deletesByIds(String ids) {
        liveShowDetailDao.deleteByIds(ids);
    }

    @Override
    public LiveShowDetail getById(Long id) {
        LiveShowDetail liveShowDetail = liveShowDetailDao.getById(id);
        return liveShowDetail;
    }

    @Override
    public PageResult pageQuery(LiveShowDetailVo liveShowDetailVo) {
        Long liveShowId = liveShowDetailVo.getLiveShowId();
        // liveShowId is mandatory, and parentId is forced to 0, so only top-level rows are paged.
        // Their children are attached below.
        if(StringUtil.isEmpty(liveShowId)){
            throw new CommonException(ExceptionEnum.VIRTUAL_LIVE_SHOW_ID_NULL);
        }
        liveShowDetailVo.setParentId(0L);
        String orderField = liveShowDetailVo.getOrderField();
        if(StringUtil.isEmpty(orderField)){
            liveShowDetailVo.setOrderField("orderFlag");
            liveShowDetailVo.setOrderDirection("ASC");
        }
        PageResult pageResult =  liveShowDetailDao.findPage(liveShowDetailVo);
        List<LiveShowDetail> liveShowDetailList = pageResult.getPageRecords();
        // Example: startType 1, startNum 2, endType 1, endNum 5 gives "第2集开始;5集后结束". startType 2,
        // startNum 0, endType 2 gives "上次播放;" followed by the endTime text and "结束". AUDIO rows
        // get "播放本集" only.
        for (LiveShowDetail liveShowDetail : liveShowDetailList) {
            StringBuffer action = new StringBuffer();
            Integer type = liveShowDetail.getType();
            if(LiveShowDetailTypeEnum.AUDIO.getType() == type){ //本集播放

                action.append("播放本集");
            }else{
                // For non-AUDIO rows, startType, startNum and endType are unboxed in the
                // comparisons, so they must be non-null.
                Integer startType = liveShowDetail.getStartType();
                Integer startNum = liveShowDetail.getStartNum();
                Integer endType = liveShowDetail.getEndType();
                if(startType == 1){  //按照系列剧

                    action.append("第").append(startNum).append("集开始;");
                }else{
                    action.append("上次播放");
                    if(startNum > 0){
                        action.append("第").append(startNum).append("集开始;");
                    }else{
                        action.append(";");
                    }

                }

                if(endType == 1){ //按照系列剧

                    Integer endNum = liveShowDetail.getEndNum();
                    action.append(endNum).append("集后结束");
                }else{
                    String endTime = liveShowDetail.getEndTime();
                    action.append(endTime).append("结束");
                }
                // One extra query per non-AUDIO row on the page: it loads the SPECIAL children of
                // that row, ordered by start_time.
                List<LiveShowDetail> childList = this.getChildList(liveShowId, liveShowDetail.getId());
                liveShowDetail.setChildList(childList);
            }

            liveShowDetail.setAction(action.toString());
        }



        return pageResult;
    }

    @Override
    public List<LiveShowDetail> findList(LiveShowDetailVo liveShowDetailVo) {
        // Without an explicit sort, rows come back by order_flag ascending. copyShowDetail relies
        // on this to copy rows in display order.
        String orderField = liveShowDetailVo.getOrderField();
        if(StringUtil.isEmpty(orderField)){
            liveShowDetailVo.setOrderField("order_flag");
            liveShowDetailVo.setOrderDirection("ASC");
        }
        List<LiveShowDetail> liveShowDetailList = liveShowDetailDao.findList(liveShowDetailVo);
        return liveShowDetailList;
    }

    @Override
    public void batchUpdate(List<LiveShowDetail> liveShowDetailList) {
        liveShowDetailDao.batchUpdate(liveShowDetailList);
    }

    @Override
    public LiveShowDetail getDefaultShowDetail(Long channelId) {
        // The single-episode action label is set only on a found row; null is passed through so
        // save can use it as "no default yet".
        LiveShowDetail showDetail = liveShowDetailDao.getDefaultShowDetail(channelId);
        if(showDetail != null){
            showDetail.setAction("单集播放");
        }
        return showDetail;
    }

    @Override
    public void sortDetail(Long sourceId, Long targetId, String dragFlag) {
        // Anything other than "N" in dragFlag counts as a drop onto the target position rather
        // than just before it.
        if(StringUtil.isEmpty(dragFlag)){
            dragFlag = "N";
        }
        // Both ids must exist and carry an orderFlag, because the orders are compared after
        // unboxing.
        LiveShowDetail source = liveShowDetailDao.getById(sourceId);
        LiveShowDetail target = liveShowDetailDao.getById(targetId);
        Long liveShowId = source.getLiveShowId();
        Long order = source.getOrderFlag();
        Long tarOrder = target.getOrderFlag();
        Long sourceOrder;
        Long targetOrder;
        String type = "";
        // Moving up, e.g. source 5 and target 2: the DAO's sortDetail gets range 2..4 with an
        // empty type, and the source takes order 2.
        if(order > tarOrder){ //排在前面
            sourceOrder = tarOrder;
            targetOrder = order - 1;
        }else{ //排在后面
            type = "Before";
            sourceOrder = order;
            targetOrder = tarOrder;
            if("N".equals(dragFlag)){
                targetOrder = tarOrder - 1;
                tarOrder = tarOrder - 1;
            }
        }
        liveShowDetailDao.sortDetail(sourceOrder,targetOrder, type, liveShowId);
        // The source row is written after the range update, so its own new order is set last.
        source.setOrderFlag(tarOrder);
        liveShowDetailDao.updateById(source);
    }

    /**
     * 删除直播id对应的列表数据
     * @param liveShowId
     * @param liveShowIdList
     */
    @Override
    public void delByLiveShowId(Long liveShowId, List<Long> liveShowIdList) {
        // Either argument alone is enough; the call ends without touching the DAO only when both
        // are empty.
        if(StringUtil.isEmpty(liveShowId) && CollectionUtil.isEmpty(liveShowIdList)){
            log.info("liveShowId和liveShowIdList不能同时为空");
            return;
        }
        liveShowDetailDao.delByLiveShowId(liveShowId, liveShowIdList);
    }

    @Override
    public void copyShowDetail(LiveShowSet showSet) {
        // oldId is the show being copied from and id is the new show; only top-level rows of the
        // old show are read, so their children are not copied.
        Long sourceId = showSet.getOldId();
        Long targetId = showSet.getId();
        String dayFrom = showSet.getDayFrom();
        User user = UserSession.get();
        LiveShowDetailVo liveShowDetailVo = new LiveShowDetailVo();
        liveShowDetailVo.setParentId(0L);
        liveShowDetailVo.setLiveShowId(sourceId);
        List<LiveShowDetail> oldList = this.findList(liveShowDetailVo);
        List<LiveShowDetail> showDetailList = new ArrayList<>();
        for (LiveShowDetail old : oldList) {
            LiveShowDetail liveShowDetail = new LiveShowDetail();
            //直播复制
            BeanUtils.copyProperties(old, liveShowDetail, "id");
            liveShowDetail.setLiveShowId(targetId);
            Integer type = old.getType();
            if(LiveShowDetailTypeEnum.AUDIO.getType() == type){
                liveShowDetail.setStartTime(null);
                liveShowDetail.setEndTime(null);
            }else{
                Integer endType = liveShowDetail.getEndType();
                // For rows that end at a time, each occurrence of dayFrom inside endTime is
                // swapped for the new day, and text without dayFrom is kept as is. dayFrom must be
                // non-null here, since String.replace rejects a null target.
                if(endType == 2){ //按时间
                    String endTime = liveShowDetail.getEndTime();
                    endTime = endTime.replace(dayFrom, showSet.getDay());
                    liveShowDetail.setEndTime(endTime);
                }
            }
            liveShowDetail.setAddUser(user.getUserName());
            liveShowDetail.setAddUserName(user.getUserNick());
            liveShowDetail.setAddTime(new Date());
            showDetailList.add(liveShowDetail);
        }

        // batchSave is skipped for a show with no rows, so the DAO never receives an empty list.
        if(CollectionUtil.isNotEmpty(showDetailList)){
            liveShowDetailDao.batchSave(showDetailList);
        }

    }

    @Override
    public LiveShowDetail getNextShowDetail(Long channelId, String startTime) {
        return liveShowDetailDao.getNextShowDetail(channelId, startTime);
    }

    @Override
    public LiveShowDetail getLastHistory(Long channelId, Long specialId, String startTime) {
        return liveShowDetailDao.getLastHistory(channelId, specialId, startTime);
    }

    /**
     * 播放节目单-特殊节目(片头片尾)
     * @param channelId  频道Id
     * @param cacheFlag  是否直接访问库（N:走缓存,Y:走库）
     * @return
     */
    @Override
    public List<LiveShowDetailDto> getPlaySpecialList(Long channelId, String date, String cacheFlag) {
        if(StringUtil.isEmpty(channelId)){
            throw new CommonException(ExceptionEnum.VIRTUAL_CHANNEL_ID_NULL);
        }
        Virtualchannel virtualchannel = virtualchannelService.getById(channelId);
        if (virtualchannel == null){
            throw new CommonException(ExceptionEnum.VIRTUAL_CHANNEL_NULL);
        }

        if(StringUtil.isEmpty(date)){
            date = DateUtil.getCurrentDate();
        }

        // The cache key is the enum prefix, then the channel id, "_" and the date, so each
        // channel/day pair is cached separately.
        String key = RedisKeyEnum.PLAY_SPECIAL_LIST.getKey()+channelId+"_"+date;
        //从redis中获取信息
        List<LiveShowDetailDto> playList = (List<LiveShowDetailDto>) redisTemplate.opsForValue().get(key);

        // An empty cached list counts as a miss, so a channel with no SPECIAL rows is rebuilt from
        // the database on every call.
        if("Y".equals(cacheFlag) || CollectionUtil.isEmpty(playList)){
            playList = new ArrayList<>();
            String pullUrl = virtualchannel.getM3u8Url();
            String virtualPlatform = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.VIRTUALPLATFORM);
            //系统配置的缓冲时间
            String delayTime = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.DELAY_TIME);
            String cdnCode = VirtualPlatformEnum.getCode(virtualPlatform);

            Date now = new Date();
            LiveShowDetailVo liveShowDetailVo = new LiveShowDetailVo();
            liveShowDetailVo.setChannelId(channelId);
            liveShowDetailVo.setType(LiveShowDetailTypeEnum.SPECIAL.getType());
            liveShowDetailVo.setParentId(0L);
            liveShowDetailVo.setDate(date);
            List<LiveShowDetailDto> showDetailList = liveShowDetailDao.getPlaySpecialList(liveShowDetailVo);
            for (LiveShowDetailDto detail : showDetailList) {
                String time = detail.getTime();
                String timeEnd = detail.getTimeEnd();
                // This first status is replaced further down by the one computed from the child
                // row's own times.
                Integer playStatus = LiveUtil.getPlayStatus(date, time, timeEnd, now);

                // Rows with no child time record are dropped from the list.
                DetailTimeDto detailTimeDto = liveShowDetailDao.getDetaiTime(detail.getId());
                if(detailTimeDto == null){ //特殊节目，必须在子表有数据
                    continue;
                }
                String startTime = detailTimeDto.getStartTime();
                String endTime = detailTimeDto.getEndTime();
                // The date is passed as null here because startTime and endTime come from the
                // child record and are passed as they are.
                playStatus = LiveUtil.getPlayStatus(null, startTime, endTime, now);

                detail.setStartTime(startTime);
                detail.setEndTime(endTime);
                detail.setPlayStatus(playStatus);
                detail.setUrl(pullUrl);
                detail.setVirtualPlatform(virtualPlatform);
                detail.setCdnCode(cdnCode);

                //延迟时间
                detail.setDelayTime(delayTime);
                playList.add(detail);
            }
            // Play status is computed when the list is built, so a cached list can show a status
            // up to five minutes old; cacheFlag "Y" forces a fresh build.
            redisTemplate.opsForValue().set(key, playList, 5, TimeUnit.MINUTES);
        }
        return playList;
    }



    /**
     * Used by pageQuery to load the SPECIAL rows under one parent in a show, earliest start_time
     * first.
     */
    private List<LiveShowDetail> getChildList(Long liveShowId, Long parentId){
        LiveShowDetailVo liveShowDetailVo = new LiveShowDetailVo();
        liveShowDetailVo.setLiveShowId(liveShowId);
        liveShowDetailVo.setParentId(parentId);
        liveShowDetailVo.setType(LiveShowDetailTypeEnum.SPECIAL.getType());
        liveShowDetailVo.setOrderField("start_time");
        liveShowDetailVo.setOrderDirection("ASC");
        List<LiveShowDetail> childList = liveShowDetailDao.findList(liveShowDetailVo);
        return childList;
    }
}
