/*
 * Stores and maintains daily programme schedule entries (LiveShowSet rows) per source, with
 * LiveShowSetDao doing all persistence. Batch write paths first pass every entry through
 * checkLiveShowList, which validates it, fills defaults and stamps the session user. A DAO failure
 * whose message starts with "Duplicate entry '" is rewritten into a readable time-conflict
 * message. The ...WithTask methods run the plain operation and then notify MatrixAsyncJob, and
 * deletes notify before rows disappear. findNoPage groups rows by day into an ordered JSON object
 * and can write missing end times back to the table.
 */
package com.torvarex.material.universal.live.showset.service.impl;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUnit;
import cn.hutool.extra.spring.SpringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.DateUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.enums.TenantConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.universal.live.enums.LiveShowSourceTypeEnum;
import com.torvarex.material.universal.live.service.LiveShowDetailService;
import com.torvarex.material.universal.live.showset.asyns.MatrixAsyncJob;
import com.torvarex.material.universal.live.showset.dao.LiveShowSetDao;
import com.torvarex.material.universal.live.showset.service.LiveShowSetService;
import com.torvarex.material.universal.live.showset.vo.CopyShowSetVo;
import com.torvarex.material.universal.live.showset.vo.DeleteShowSetVo;
import com.torvarex.material.universal.live.showset.vo.FindNotEmptyDaysVo;
import com.torvarex.material.universal.live.showset.vo.LiveShowSetVo;
import com.torvarex.material.universal.live.showset.vo.UpdateStateVo;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.assertj.core.util.Lists;
import org.assertj.core.util.Sets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
public class LiveShowSetServiceImpl implements LiveShowSetService {
    private static final Logger log = LoggerFactory.getLogger(LiveShowSetServiceImpl.class);


    @Autowired
    private LiveShowSetDao liveShowSetDao;

    /**
     * Receives change notifications from the ...WithTask methods, deleteByDays and updateState.
     */
    @Autowired
    private MatrixAsyncJob matrixAsyncJob;

    @Autowired
    private LiveShowDetailService liveShowDetailService;


    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void save(LiveShowSet liveShowSet) {
        // Unlike batchSave, the entry is passed on without validation, defaults or user stamping.
        liveShowSetDao.save(liveShowSet);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void batchSave(List<LiveShowSet> liveShowSetList) {
        log.info("保存节目单参数：{}", JSON.toJSONString(liveShowSetList));
        // Returning here happens before checkLiveShowList, so an empty list needs no session user.
        if (liveShowSetList.isEmpty()) {
            return;
        }
        // checkLiveShowList mutates the entries (defaults, sourceName, addUser, addTime), so it
        // must run before they are written.
        this.checkLiveShowList(liveShowSetList);
        try {
            liveShowSetDao.batchSave(liveShowSetList);
        } catch (Exception e) {
            // 解析异常
            String error = e.getCause() != null && e.getCause().getMessage() != null ? e.getCause().getMessage() : String.valueOf(e.getMessage());
            String patten1 = "Duplicate entry '";
            String patten2 = "' for key";
            if (error.startsWith(patten1) && error.contains(patten2)) {
                // Example: "Duplicate entry '12-abc' for key 'k'" gives reg "12-abc", and the
                // message below shows "abc", the text after the first hyphen.
                String reg = error.substring(0, error.indexOf(patten2)).replaceAll(patten1, "");
                if (StringUtil.isNotEmpty(reg) && reg.contains("-")) {
                    Assert.state(false, "数据与已有节目的播出时间冲突，请检查：" + reg.substring(reg.indexOf("-") + 1));
                }
            }
            // Any other DAO failure is rethrown as IllegalStateException carrying only the
            // extracted message text.
            Assert.state(false, error);
        }
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void batchInsertOrUpdate(List<LiveShowSet> liveShowSetList) {
        if (liveShowSetList.isEmpty()) {
            return;
        }
        this.checkLiveShowList(liveShowSetList);
        // Unlike batchSave, DAO errors from the upsert are not rewritten here.
        liveShowSetDao.batchInsertOrUpdate(liveShowSetList);
    }

    /**
     * 批量保存节目单
     */
    @Override
    public void batchInsertOrUpdateWithTask(List<LiveShowSet> liveShowSetList) {
        // After this call each entry carries the defaults set by checkLiveShowList, so a null
        // source type has already become LIVE by the check below.
        this.batchInsertOrUpdate(liveShowSetList);
        for (LiveShowSet liveShowSet : liveShowSetList) {
            Integer sourceType = liveShowSet.getSourceType();
            // Only entries whose day string equals DateUtil.getCurrentDate() and whose type is
            // LIVE are announced; entries for other days are stored without notification.
            if (DateUtil.getCurrentDate().equals(liveShowSet.getDay())
                    && (Objects.isNull(sourceType) || LiveShowSourceTypeEnum.LIVE.getType() == sourceType)
            ) {
                matrixAsyncJob.doAsyncAdd(liveShowSet);
            }
        }
    }

    /**
     * Validates a batch and fails on the first bad entry with an IllegalStateException that names
     * it as "sourceName,name,day,time". UserSession.get() must return a user, because its name is
     * read without a null check.
     */
    private void checkLiveShowList(List<LiveShowSet> liveShowSetList) {
        User user = UserSession.get();
        String userName = user.getUserName();
        Date now = new Date();
        // 判断时间重复性
        HashSet<Integer> timeSet = Sets.newHashSet();
        for (LiveShowSet liveShowSet : liveShowSetList) {
            Long sourceId = liveShowSet.getSourceId();
            String sourceName = liveShowSet.getSourceName();
            String name = liveShowSet.getName();
            if (StringUtil.isEmpty(sourceName)) {
                sourceName = name;
            }
            String day = liveShowSet.getDay();
            String time = liveShowSet.getTime();
            String timeEnd = liveShowSet.getTimeEnd();
            String log = sourceName + "," + name + "," + day + "," + time;
            String format = "yyyy-MM-dd HH:mm:ss";

            Assert.state(sourceId != null, "节目源ID不能为空：" + log);
            Assert.state(StringUtil.isNotEmpty(day), "播出日期不能为空：" + log);
            Assert.state(StringUtil.isNotEmpty(time), "播出时间不能为空：" + log);
            Assert.state(StringUtil.isNotEmpty(timeEnd), "播出时间不能为空：" + log);
            Assert.state(StringUtil.isNotEmpty(name), "节目名称不能为空：" + log);
            // time was already asserted non-empty above, so this check runs for every entry
            // reaching it and rejects names longer than 50 characters.
            if (StringUtil.isNotEmpty(time)) {
                Assert.state(name.length() <= 50, "节目名称不能超过限制长度");
            }
            Assert.state(DateUtil.isDate(day) && DateUtil.isTime(time), "时间格式不正确：" + log);
            Assert.state(DateUtil.isDate(day) && DateUtil.isTime(timeEnd), "时间格式不正确：" + log);
            boolean isSuccess = timeSet.add(DateUtil.parse(day + " " + time, format).hashCode());
            Assert.state(isSuccess, "时间不能重复：" + log);

            // Missing state and shield both default to 0; findNoPage later reads shield and only
            // treats 1 as shielded.
            if (liveShowSet.getState() == null) {
                liveShowSet.setState(0);
            }
            if (liveShowSet.getShield() == null) {
                liveShowSet.setShield(0);
            }

            Integer sourceType = liveShowSet.getSourceType();
            if (sourceType == null) {
                liveShowSet.setSourceType(LiveShowSourceTypeEnum.LIVE.getType());
            }
            // Every entry, including ones with an id, gets the current user and time; batchUpdate
            // clears these again for entries it updates.
            liveShowSet.setAddUser(userName);
            liveShowSet.setAddTime(now);
            liveShowSet.setSourceName(sourceName);
        }
        timeSet.clear();
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void update(LiveShowSet liveShowSet) {
        // 校验参数
        Long id = liveShowSet.getId();
        // Only id is mandatory; time, timeEnd and name are checked just when they are supplied.
        Assert.notNull(id, "ID不能为空");
        String time = liveShowSet.getTime();
        if (StringUtil.isNotEmpty(time)) {
            Assert.state(DateUtil.isTime(time), "时间格式不正确");
        }
        String timeEnd = liveShowSet.getTimeEnd();
        if (StringUtil.isNotEmpty(timeEnd)) {
            Assert.state(DateUtil.isTime(timeEnd), "时间格式不正确");
        }
        String name = liveShowSet.getName();
        if (StringUtil.isNotEmpty(name)) {
            Assert.state(name.length() <= 50, "节目名称不能超过限制长度");
        }

        // 忽略属性
        liveShowSet.setSourceId(null);
        // These fields are set to null on the caller's object before updateById, so the source,
        // state and day the caller sent are not passed on.
        liveShowSet.setSourceName(null);
        liveShowSet.setState(null);
        liveShowSet.setDay(null);

        liveShowSet.setModifyUser(UniUtils.getUserName());
        liveShowSet.setModifyTime(new Date());
        liveShowSetDao.updateById(liveShowSet);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void delete(Long id) {
        liveShowSetDao.deleteById(id);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void deletesByIds(String ids) {
        liveShowSetDao.deleteByIds(ids);
    }

    /**
     * 批量删除节目单
     */
    @Override
    public void deletesByIdsWithTask(String ids) {
        // Ids arrive as one string; Long.parseLong throws NumberFormatException on any non-numeric
        // element.
        List<String> strIdList = StringUtil.doStringToList(ids);
        if (strIdList.isEmpty()) {
            return;
        }
        List<Long> idList = Lists.newArrayList();
        for (String strId : strIdList) {
            idList.add((long) Long.parseLong(strId));
        }
        // Rows are loaded before deletion so each notification gets the full row; after
        // deletesByIds they could no longer be found.
        List<LiveShowSet> liveShowSetList = liveShowSetDao.getByIdList(idList);
        for (LiveShowSet liveShowSet : liveShowSetList) {
            // Every row found is announced, regardless of its day or source type.
            matrixAsyncJob.doAsyncDelete(liveShowSet);
        }
        this.deletesByIds(ids);
        // Detail rows are removed by show id, with null as the first argument.
        liveShowDetailService.delByLiveShowId(null, idList);
    }

    /**
     * 批量保存节目单
     */
    @Override
    public void batchSaveWithTask(List<LiveShowSet> liveShowSetList) {
        if (liveShowSetList.isEmpty()) {
            return;
        }
        this.batchSave(liveShowSetList);
        for (LiveShowSet liveShowSet : liveShowSetList) {
            Integer sourceType = liveShowSet.getSourceType();
            // Same filter as batchInsertOrUpdateWithTask: only entries for the current day with
            // type LIVE are announced.
            if (DateUtil.getCurrentDate().equals(liveShowSet.getDay())
                    && (Objects.isNull(sourceType) || LiveShowSourceTypeEnum.LIVE.getType() == sourceType)
            ) {
                matrixAsyncJob.doAsyncAdd(liveShowSet);
            }
        }
    }

    /**
     * 修改节目单
     */
    @Override
    public void updateWithTask(LiveShowSet liveShowSet) {
        // The old row is read first because update clears fields on the input and changes the
        // stored row; the old row decides whether to notify.
        LiveShowSet old = this.getById(liveShowSet.getId());
        Assert.notNull(old, "原节目不存在");
        this.update(liveShowSet);
        // Re-read after update so the notification gets the stored state, not the partial input
        // object.
        LiveShowSet updated = this.getById(liveShowSet.getId());
        Integer sourceType = old.getSourceType();
        if (DateUtil.getCurrentDate().equals(old.getDay())
                && (Objects.isNull(sourceType) || LiveShowSourceTypeEnum.LIVE.getType() == sourceType)
        ) {
            matrixAsyncJob.doAsyncUpdate(old, updated);
        }
    }

    @Override
    public List<LiveShowSet> findNextDayShowSets(List<Long> sourceIdList, String currentDate) {
        return liveShowSetDao.findNextDayShowSets(sourceIdList, currentDate);
    }

    @Override
    public LiveShowSet getById(Long id) {
        LiveShowSet liveShowSet = liveShowSetDao.getById(id);
        return liveShowSet;
    }

    @Override
    public PageResult pageQuery(LiveShowSetVo liveShowSetVo) {
        PageResult pageResult = liveShowSetDao.findPage(liveShowSetVo);
        return pageResult;
    }

    @Override
    public void deleteByDays(DeleteShowSetVo deleteShowSetVo) {
        Long sourceId = deleteShowSetVo.getSourceId();
        List<String> days = deleteShowSetVo.getDays();
        Assert.notNull(sourceId, "信源ID不能为空");
        // An empty day list passes these checks and the loop below then sends no notification.
        Assert.notNull(days, "不能为空");
        for (String day : days) {
            Assert.state(DateUtil.isDate(day), "目标时间格式不正确");
        }
        Integer sourceType = deleteShowSetVo.getSourceType();
        if (sourceType == null) {
            sourceType = LiveShowSourceTypeEnum.LIVE.getType();
        }
        liveShowSetDao.deleteByDaysAndSourceId(sourceId, days, sourceType);
        for (String day : days) {
            // One disable notification per day, sent for whichever source type was deleted.
            matrixAsyncJob.doAsyncDisable(sourceId, day);
        }
    }

    @Override
    public Object findNoPage(LiveShowSet liveShowSet) {
        String startDay = liveShowSet.getDay();
        String endDay = liveShowSet.getDayEnd();
        String time = liveShowSet.getTime();
        Assert.notNull(liveShowSet.getSourceId(), "信号源ID不能为空");
        if (StringUtil.isNotEmpty(startDay)) {
            Assert.state(DateUtil.isDate(startDay), "时间格式不正确");
        }
        if (StringUtil.isNotEmpty(endDay)) {
            // An end day needs a valid start day.
            Assert.notNull(startDay, "查询起始日期不能为空");
            Assert.state(DateUtil.isDate(startDay), "时间格式不正确");
            Assert.state(DateUtil.isDate(endDay), "时间格式不正确");
            DateTime dayStart = cn.hutool.core.date.DateUtil.parse(startDay, "yyyy-MM-dd");
            DateTime dayEnd = cn.hutool.core.date.DateUtil.parse(endDay, "yyyy-MM-dd");
            // Example: days 90 apart pass and 91 apart fail; the check rejects only counts above
            // 90.
            long between = cn.hutool.core.date.DateUtil.between(dayStart, dayEnd, DateUnit.DAY);
            if (between > 90) {
                Assert.state(false, "支持查询90天跨度以内的节目单");
            }
        }
        if (StringUtil.isNotEmpty(time)) {
            Assert.state(DateUtil.isTime(time), "时间格式不正确");
        }

        // The LIVE default is written into the query object itself, so the DAO filters on it.
        Integer sourceType = liveShowSet.getSourceType();
        if (sourceType == null) {
            sourceType = LiveShowSourceTypeEnum.LIVE.getType();
            liveShowSet.setSourceType(sourceType);
        }
        List<LiveShowSet> list = liveShowSetDao.findNoPage(liveShowSet);
        if (list.isEmpty()) {
            // An empty result is an empty JSON object, the same shape as a filled one.
            return new JSONObject();
        }

        String placeholder = ConfigUtil.getTenantConfig(TenantConfigEnum.SHIELD_LIVE_PLACEHOLDER);
        if (!StringUtils.hasText(placeholder)) {
            Environment environment = SpringUtil.getBean(Environment.class);
            String domain = environment.getProperty("rmt.main.domain");
            String type = environment.getProperty("rmt.http.type");
            // The fallback concatenates the scheme property, "api.", the domain property and the
            // default value with nothing in between; a missing property appears as the text
            // "null".
            placeholder = type + "api." + domain + TenantConfigEnum.SHIELD_LIVE_PLACEHOLDER.getDefaultValue();
        }

        // Passing true makes the object keep insertion order, so days appear in the order the DAO
        // returned the rows.
        JSONObject parentJo = new JSONObject(true);
        JSONArray childJa;
        // 先获取每条节目的结束时间（如果没有结束时间，则用下一条节目的开始时间代替）
        for (int i = 0; i < list.size(); i++) {
            LiveShowSet find = list.get(i);
            String day = find.getDay();
            // Gets or creates the array for this day; the same array keeps receiving rows while
            // the day repeats.
            if (parentJo.containsKey(day)) {
                childJa = parentJo.getJSONArray(day);
            } else {
                childJa = new JSONArray();
                parentJo.put(day, childJa);
            }
            JSONObject jo = (JSONObject) JSONObject.toJSON(find);
            childJa.add(jo);
            // 获取周几
            try {
                // A day that cannot be parsed gets an empty week value and the loop continues.
                DateTime dayFormat = cn.hutool.core.date.DateUtil.parse(day, "yyyy-MM-dd");
                String week = dayFormat.dayOfWeekEnum().toChinese();
                jo.put("week", week);
            } catch (Exception e) {
                jo.put("week", "");
                log.info(e.getMessage());
                e.printStackTrace();
            }

            // 获取并设置结束时间
            jo.put("startDateTime", day + " " + find.getTime());
            // A missing end time takes the start time of the next element on the same day, or
            // "23:59:59" for the last one of its day. It is also written back through updateEndTime, so a
            // read query can modify rows and needs a session user.
            if (StringUtils.hasText(find.getTimeEnd())) {
                jo.put("endDateTime", day + " " + find.getTimeEnd());
            } else {
                String endTime;
                // Example: rows at 08:00 without an end and 09:30 on the same day give the first
                // an end of day + " 09:30".
                if (i == list.size() - 1 || !day.equals(list.get(i + 1).getDay())) {
                    endTime = "23:59:59";
                } else {
                    endTime = list.get(i + 1).getTime();
                }
                jo.put("endDateTime", day + " " + endTime);
                // Each row lacking an end time causes its own single-row update.
                this.updateEndTime(find.getId(), endTime);
            }

            // 如果需要屏蔽，则设置占位图
            if (find.getShield().equals(1)) {
                jo.put("placeholder", placeholder);
            }
        }
        return parentJo;
    }

    @Override
    public List<String> findNotEmptyDays(FindNotEmptyDaysVo findNotEmptyDaysVo) {
        Long sourceId = findNotEmptyDaysVo.getSourceId();
        Integer year = findNotEmptyDaysVo.getYear();
        Integer month = findNotEmptyDaysVo.getMonth();

        Assert.notNull(sourceId, "源节目ID不能为空");
        Assert.notNull(year, "年份不能为空");
        Assert.notNull(month, "月份不能为空");
        Integer sourceType = findNotEmptyDaysVo.getSourceType();
        if (sourceType == null) {
            sourceType = LiveShowSourceTypeEnum.LIVE.getType();
        }
        List<String> dayStates = liveShowSetDao.findNotEmptyDays(sourceId, year, month, sourceType);
        if (dayStates.isEmpty()) {
            return Lists.newArrayList();
        }

        return dayStates;
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void copyShowSet(CopyShowSetVo copyShowSetVo) {
        Long sourceId = copyShowSetVo.getSourceId();
        String dayFrom = copyShowSetVo.getDayFrom();
        List<String> dayTos = copyShowSetVo.getDayTos();
        Assert.notNull(sourceId, "信源ID不能为空");
        Assert.notNull(dayFrom, "源日期不能为空");
        Assert.state(DateUtil.isDate(dayFrom), "源时间格式不正确");
        // dayTos is dereferenced here, so it must not be null.
        Assert.state(!dayTos.isEmpty(), "目标日期列表不能为空");
        for (String dayTo : dayTos) {
            Assert.state(DateUtil.isDate(dayTo), "目标时间格式不正确");
            // Each target day must differ from the source day.
            if (dayTo.equals(dayFrom)) {
                Assert.state(false, "源日期与目标日期不能相同");
            }
        }

        Integer sourceType = copyShowSetVo.getSourceType();
        if (sourceType == null) {
            sourceType = LiveShowSourceTypeEnum.LIVE.getType();
        }

        LiveShowSet liveShowSet = new LiveShowSet();
        liveShowSet.setSourceId(sourceId);
        liveShowSet.setDay(dayFrom);
        liveShowSet.setSourceType(sourceType);
        // 获取模板创建日的节目单
        List<LiveShowSet> templateShowSet = liveShowSetDao.findNoPage(liveShowSet);
        // An empty source day fails before any target rows are deleted.
        Assert.state(!templateShowSet.isEmpty(), "该日无节目数据：" + dayFrom);
        // 清空目标日期的节目单
        liveShowSetDao.deleteByDaysAndSourceId(sourceId, dayTos, sourceType);
        // 重新创建目标日期的节目单
        List<LiveShowSet> newShowSet = Lists.newArrayList();
        for (String dayTo : dayTos) {
            for (LiveShowSet oldShow : templateShowSet) {
                LiveShowSet newShow = new LiveShowSet();
                // 做数据拷贝
                BeanUtils.copyProperties(oldShow, newShow, new String[]{"id"});
                newShow.setDay(dayTo);
                newShow.setState(0);
                newShowSet.add(newShow);
                // The template's id and source day stay on the new entry and reach copyShowDetail
                // with it.
                newShow.setOldId(oldShow.getId());
                newShow.setDayFrom(dayFrom);
            }
        }
        // A target day listed twice gives entries with the same day and time, which
        // checkLiveShowList rejects with the duplicate-time message.
        this.batchSave(newShowSet);

        // Show details are copied only for VIRTUALLIVE sources, one call per new entry.
        if (sourceType == LiveShowSourceTypeEnum.VIRTUALLIVE.getType()) {
            for (LiveShowSet showSet : newShowSet) {
                liveShowDetailService.copyShowDetail(showSet);
            }
        }
    }

    /**
     * 矩阵频道收录状态
     *
     * @param updateStateVo
     */
    @Override
    public void updateState(UpdateStateVo updateStateVo) {
        Long sourceId = updateStateVo.getSourceId();
        String day = updateStateVo.getDay();
        Integer state = updateStateVo.getState();
        Assert.notNull(sourceId, "信源ID不能为空");
        Assert.notNull(day, "日期不能为空");
        Assert.notNull(state, "收录状态不能为空");
        // The state is written first and the matrix job is then notified with the same source, day
        // and state.
        liveShowSetDao.updateState(updateStateVo);
        matrixAsyncJob.doAsyncMatrix(sourceId, day, state);
    }

    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    @Override
    public void batchUpdate(List<LiveShowSet> liveShowSetList) {
        log.info("修改节目单参数：{}", JSON.toJSONString(liveShowSetList));
        if (liveShowSetList.isEmpty()) {
            return;
        }

		// Read before checkLiveShowList so every entry in this batch shares one user name and
		// timestamp.
		User user = UserSession.get();
		String userName = user.getUserName();
		Date now = new Date();

        // This stamps addUser and addTime on every entry; the loop below clears them on entries
        // being updated.
        this.checkLiveShowList(liveShowSetList);
        try {

			List<LiveShowSet> saveList = new ArrayList<>();
			List<LiveShowSet> updateList = new ArrayList<>();
			for (LiveShowSet liveShowSet : liveShowSetList){
				Long id = liveShowSet.getId();
				// Entries with an id are updated; entries without one are inserted.
				if (StringUtil.isNotEmpty(id)){
					//已有ID，修改
					liveShowSet.setAddUser(null);
					liveShowSet.setAddTime(null);
					liveShowSet.setModifyUser(userName);
					liveShowSet.setModifyTime(now);
					updateList.add(liveShowSet);
				}else{
					//没有ID，新增保存
					liveShowSet.setAddUser(userName);
					liveShowSet.setAddTime(now);
					saveList.add(liveShowSet);
				}
			}
			if (saveList.size() > 0){
				// Inserts run before updates, and both are covered by this method's transaction.
				liveShowSetDao.batchSave(saveList);
			}
			if (updateList.size() > 0){
				liveShowSetDao.batchUpdate(updateList);
			}

        } catch (Exception e) {
            // 解析异常
            String error = e.getCause() != null && e.getCause().getMessage() != null ? e.getCause().getMessage() : String.valueOf(e.getMessage());
            String patten1 = "Duplicate entry '";
            String patten2 = "' for key";
            if (error.startsWith(patten1) && error.contains(patten2)) {
                String reg = error.substring(0, error.indexOf(patten2)).replaceAll(patten1, "");
                if (StringUtil.isNotEmpty(reg) && reg.contains("-")) {
                    Assert.state(false, "数据与已有节目的播出时间冲突，请检查：" + reg.substring(reg.indexOf("-") + 1));
                }
            }
            Assert.state(false, error);
        }
    }

	@Override
	public List<LiveShowSet> findList(LiveShowSetVo liveShowSetVo){
		return liveShowSetDao.findList(liveShowSetVo);
	}



    /**
     * Writes an entry holding only id, timeEnd and the modify fields; findNoPage calls it, and
     * UserSession.get() must return a user.
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void updateEndTime(Long showId, String endTime) {
        LiveShowSet showSet = new LiveShowSet();
        showSet.setId(showId);
        showSet.setTimeEnd(endTime);
        showSet.setModifyTime(new Date());
        showSet.setModifyUser(UserSession.get().getUserName());
        liveShowSetDao.updateById(showSet);
    }

}
