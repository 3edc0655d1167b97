/*
 * Creates and removes Matrix capture and migrate tasks for one source's day of live shows, and
 * wraps the output stream, distribution and QSC control HTTP calls. enable checks the source,
 * loads the day's live shows and queries the day's tasks. It adds a capture task when no "alltime"
 * task exists, then a migrate task for each show without a matching "general" task. Show-level
 * add, update and delete act only when isCapture sees state 1. Every task request gets its user
 * fields from getUserFromShowIncludeState, goes out through postToMatrix, and counts as successful
 * only on returnCode 0. Codec id lists and target catalogs are cached in Redis for 24 hours.
 */
package com.torvarex.material.universal.live.showset.service.impl;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.catalog.service.CatalogService;
import com.torvarex.material.common.model.Catalog;
import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.common.model.ShowIncludeState;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.HttpClientUtils;
import com.torvarex.material.common.utils.MatrixUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.config.common.GetConfigFromRedis;
import com.torvarex.material.config.enums.GlobalConfigEnum;
import com.torvarex.material.config.util.ConfigUtil;
import com.torvarex.material.universal.live.enums.LiveShowSourceTypeEnum;
import com.torvarex.material.universal.live.showset.dao.LiveShowSetDao;
import com.torvarex.material.universal.live.showset.service.MatrixService;
import com.torvarex.material.universal.live.showset.service.ShowIncludeStateService;
import com.torvarex.material.universal.live.showset.vo.matrix.add.MatrixAddVo;
import com.torvarex.material.universal.live.showset.vo.matrix.add.SourceParams;
import com.torvarex.material.universal.live.showset.vo.matrix.add.TaskParams;
import com.torvarex.material.universal.live.showset.vo.matrix.add.TaskPlatForm;
import com.torvarex.material.universal.live.showset.vo.matrix.common.MatrixRequestVo;
import com.torvarex.material.universal.live.showset.vo.matrix.common.MatrixServiceResponse;
import com.torvarex.material.universal.live.showset.vo.matrix.common.Meta;
import com.torvarex.material.universal.live.showset.vo.matrix.common.Source;
import com.torvarex.material.universal.live.showset.vo.matrix.common.UserVo;
import com.torvarex.material.universal.live.showset.vo.matrix.delete.MatrixDeleteVo;
import com.torvarex.material.universal.live.showset.vo.matrix.delete.TaskParamsDelete;
import com.torvarex.material.universal.live.showset.vo.matrix.query.MatrixQueryVo;
import com.torvarex.material.universal.live.showset.vo.matrix.query.TaskQueryParams;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Manages capture ("alltime") and per-show migrate ("general") tasks for a source through the
 * Matrix task-control API, plus output stream, distribution and QSC control calls. Task calls run
 * as the user stored on the source's ShowIncludeState, not the session user; only the cookie comes
 * from the session.
 */
@Service
public class MatrixServiceImpl implements MatrixService {

    private static final Logger log = LoggerFactory.getLogger(MatrixServiceImpl.class);

    /**
     * Used only by enable, to load the live-type shows of one source on one day.
     */
    @Autowired
    private LiveShowSetDao liveShowSetDao;
    /**
     * Resolves the target catalog of a migrate task in buildTaskPlatForm when no cached entry
     * exists.
     */
    @Autowired
    private CatalogService catalogService;

    /**
     * Raw template that holds two caches, both with a 24-hour lifetime: TaskPlatForm objects under
     * "matrix_platform_" keys and codec id lists under "matrix_codec_" keys. Values are cast back
     * to those types on read.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Supplies both the capture flag read by isCapture and the tenant and modifying user that
     * every task request acts as.
     */
    @Autowired
    private ShowIncludeStateService showIncludeStateService;

    /**
     * Returns the user records of a tenant keyed by user name; getUserFromShowIncludeState picks
     * the entry of the state's modifying user.
     */
    @Autowired
    private GetConfigFromRedis getConfigFromRedis;

    /**
     * 查询当日任务
     * @Param [matrixRequestVo]
     * @Return: java.util.List<com.torvarex.material.universal.live.showset.vo.matrix.add.TaskParams>
     **/
    private List<TaskParams> queryExistTasks(MatrixRequestVo matrixRequestVo) {
        // 参数
        Long sourceId = matrixRequestVo.getSourceId();
        // The day is later joined with times as plain strings. The tasks it returns are compared
        // by exact string equality in isMigrateTaskExist, so the day's text form must match the
        // one the service reports.
        String day = matrixRequestVo.getDay();
        log.info("-----查询信源任务-----sourceId：{}, day：{}", sourceId, day);
        MatrixQueryVo matrixVo = new MatrixQueryVo();
        // 用户信息
        User user = getUserFromShowIncludeState(sourceId);
        // The request acts as the source's stored user. UId is the numeric id as text, and the
        // token is userId, which getUserFromShowIncludeState fills from the record's user_token.
        matrixVo.setUId(user.getId() + "");
        matrixVo.setUserName(user.getUserName());
        matrixVo.setToken(user.getUserId());
        matrixVo.setTenantId(user.getTenantId());
        // 任务参数
        TaskQueryParams taskQueryParams = new TaskQueryParams();
        taskQueryParams.setSourceId(sourceId);
        // The query covers the whole day, 00:00:00 to 23:59:59, so every task of the source on
        // that day is returned whatever its type.
        taskQueryParams.setStartDate(day + " " + "00:00:00");
        taskQueryParams.setEndDate(day + " " + "23:59:59");
        taskQueryParams.setEnableTranscode(-1);
        matrixVo.setTaskQueryParams(taskQueryParams);
        // 请求
        MatrixServiceResponse matrixServiceResponse = postToMatrix(matrixVo, "/iva/taskcontrol?op=query");
        // On code 0 the tasks are read from returnData.taskInfos. On any other code the method
        // throws through Assert.state.
        if (0 == matrixServiceResponse.getReturnCode()) {
            JSONObject returnData = matrixServiceResponse.getReturnData();
            // An empty returnData or a missing or empty taskInfos means no tasks. It yields an
            // empty list, not an error.
            if (returnData.isEmpty()) {
                return Lists.newArrayList();
            }
            List<TaskParams> taskParamsList = Lists.newArrayList();
            JSONArray taskInfos = returnData.getJSONArray("taskInfos");
            if (Objects.isNull(taskInfos) || taskInfos.isEmpty()) {
                return Lists.newArrayList();
            } else {
                for (int i = 0; i < taskInfos.size(); i++) {
                    // Only taskId, taskType, startTime and endTime are copied, the four fields
                    // that the capture and migrate checks and the delete calls read.
                    JSONObject jo = taskInfos.getJSONObject(i);
                    TaskParams taskParams = new TaskParams();
                    taskParams.setTaskId(jo.getInteger("taskId"));
                    taskParams.setTaskType(jo.getString("taskType"));
                    taskParams.setStartTime(jo.getString("startTime"));
                    taskParams.setEndTime(jo.getString("endTime"));
                    taskParamsList.add(taskParams);
                }
                log.info("任务列表：{}", JSONObject.toJSONString(taskParamsList));
                return taskParamsList;
            }
        } else {
            // Assert.state(false, ...) always throws IllegalStateException, so a non-zero return
            // code aborts the caller and the return below is never reached.
            Assert.state(false, "任务查询失败");
        }
        return Lists.newArrayList();
    }

    /**
     * Uses the same user fields, request path and parsing as queryExistTasks. Its only caller,
     * deteteTaskByLiveShowSet, deletes every id returned here whatever its type, so any task the
     * service matches inside the show's window is removed.
     */
    private List<TaskParams> queryTaskByLiveShowSet(LiveShowSet liveShowSet) {
        // 参数
        Long sourceId = liveShowSet.getSourceId();
        String day = liveShowSet.getDay();
        String startTime = liveShowSet.getTime();
        String endTime = liveShowSet.getTimeEnd();
        log.info("-----查询信源任务-----sourceId：{}, day：{}", sourceId, day);
        MatrixQueryVo matrixVo = new MatrixQueryVo();
        // 用户信息
        User user = getUserFromShowIncludeState(sourceId);
        matrixVo.setUId(user.getId() + "");
        matrixVo.setUserName(user.getUserName());
        matrixVo.setToken(user.getUserId());
        matrixVo.setTenantId(user.getTenantId());
        // 任务参数
        TaskQueryParams taskQueryParams = new TaskQueryParams();
        taskQueryParams.setSourceId(sourceId);
        // Unlike queryExistTasks, the window is the show's own start and end, so only tasks the
        // service reports inside that slot are returned.
        taskQueryParams.setStartDate(fullDateTime(day, startTime));
        taskQueryParams.setEndDate(fullDateTime(day, endTime));
        taskQueryParams.setEnableTranscode(-1);
        matrixVo.setTaskQueryParams(taskQueryParams);
        // 请求
        MatrixServiceResponse matrixServiceResponse = postToMatrix(matrixVo, "/iva/taskcontrol?op=query");
        // A non-zero code throws here too, so a failed query stops the show-level delete before
        // any task is removed.
        if (0 == matrixServiceResponse.getReturnCode()) {
            JSONObject returnData = matrixServiceResponse.getReturnData();
            if (returnData.isEmpty()) {
                return Lists.newArrayList();
            }
            List<TaskParams> taskParamsList = Lists.newArrayList();
            JSONArray taskInfos = returnData.getJSONArray("taskInfos");
            if (Objects.isNull(taskInfos) || taskInfos.isEmpty()) {
                return Lists.newArrayList();
            } else {
                for (int i = 0; i < taskInfos.size(); i++) {
                    JSONObject jo = taskInfos.getJSONObject(i);
                    TaskParams taskParams = new TaskParams();
                    taskParams.setTaskId(jo.getInteger("taskId"));
                    taskParams.setTaskType(jo.getString("taskType"));
                    taskParams.setStartTime(jo.getString("startTime"));
                    taskParams.setEndTime(jo.getString("endTime"));
                    taskParamsList.add(taskParams);
                }
                log.info("任务列表：{}", JSONObject.toJSONString(taskParamsList));
                return taskParamsList;
            }
        } else {
            Assert.state(false, "任务查询失败");
        }
        return Lists.newArrayList();
    }

    /**
     * Joins with a single space, e.g. day D and "08:30:00" give "D 08:30:00". addTask builds a
     * migrate task's start and end the same way.
     */
    private String fullDateTime(String day, String time) {
        return day + " " + time;
    }

    /**
     * 新增收录任务
     * @Param [matrixRequestVo]
     **/
    private void addCaptureTask(MatrixRequestVo matrixRequestVo) {
        // addTask returns false unless returnCode is 0; Assert.state then throws
        // IllegalStateException, so enable stops before any migrate task is added.
        log.info("-----新增收录任务-----{}", matrixRequestVo.getSourceId());
        Assert.state(addTask(matrixRequestVo, "alltime", null), "新增收录任务失败");
    }

    /**
     * 新增迁移任务
     * @Param [matrixRequestVo, liveShowSet]
     **/
    private void addMigrateTask(MatrixRequestVo matrixRequestVo, LiveShowSet liveShowSet) {
        // The end time is checked because addTask uses it for the migrate task's end and its
        // duration. The start time is not checked here.
        log.info("-----新增迁移任务-----{}", JSONObject.toJSONString(liveShowSet));
        //  校验
        Assert.notNull(liveShowSet.getTimeEnd(), "迁移结束时间不能为空");
        // 新增
        Assert.state(addTask(matrixRequestVo, "general", liveShowSet), "新增迁移任务失败");
    }

    /**
     * Removes every task found for the day, capture and migrate alike. An empty list sends no
     * delete request, and the boolean from deleteTaskByIds is not checked.
     */
    private void deleteAllTasks(MatrixRequestVo matrixRequestVo) {
        // 查询任务
        List<TaskParams> existTasks = queryExistTasks(matrixRequestVo);
        if (!existTasks.isEmpty()) {
            List<Integer> strTaskIds = existTasks.stream().map(TaskParams::getTaskId).collect(Collectors.toList());
            deleteTaskByIds(strTaskIds, matrixRequestVo.getSourceId());
        }
    }


    /**
     * 开启
     * @param matrixRequestVo
     * @return
     */
    @Override
    public Boolean enable(MatrixRequestVo matrixRequestVo) {
        // 参数
        Long sourceId = matrixRequestVo.getSourceId();
        // Steps run in order: source check, day's show list, one task query, then creation.
        // Because the add helpers throw on failure, a failing show ends the loop, and tasks
        // already added before it are not removed here.
        String day = matrixRequestVo.getDay();
        // 校验信源存在
        Source source = getSourceById(matrixRequestVo);
        // getSourceById returns null on a non-zero return code, an empty returnData or a missing
        // sourceInfo; this check turns that into a failure before any task is created.
        Assert.notNull(source, "信源不存在");
        // 查询当日节目单
        LiveShowSet query = new LiveShowSet();
        query.setSourceId(sourceId);
        query.setDay(day);
        // Only shows of the LIVE source type are loaded, so other show types on the day get no
        // migrate task.
        query.setSourceType(LiveShowSourceTypeEnum.LIVE.getType());
        List<LiveShowSet> showSetList = liveShowSetDao.findNoPage(query);
        // Enabling needs at least one live-type show on that day; otherwise it fails before any
        // task is queried or added.
        Assert.state(!showSetList.isEmpty(), "此日不存在节目单");
        // 查询任务
        List<TaskParams> existTasks = queryExistTasks(matrixRequestVo);
        // 是否存在收录任务
        boolean captureTaskExist = isCaptureTaskExist(existTasks);
        if (!captureTaskExist) {
            addCaptureTask(matrixRequestVo);
        }
        // Each show is matched against existing "general" tasks by its own start and end. Shows
        // already covered are only logged.
        for (int i = 0; i < showSetList.size(); i++) {
            LiveShowSet liveShowSet = showSetList.get(i);
            String startTime = liveShowSet.getTime();
            String endTime = liveShowSet.getTimeEnd();
            // 是否存在迁移任务
            boolean migrateTaskExist = isMigrateTaskExist(existTasks, day, startTime, endTime);
            if (migrateTaskExist) {
                log.info("正在收录拆条中：{}", JSONObject.toJSONString(liveShowSet));
            } else {
                addMigrateTask(matrixRequestVo, liveShowSet);
            }
        }
        // Only true is returned; every failure surfaces as an exception instead.
        return true;
    }

    /**
     * 关闭
     * @param matrixRequestVo
     */
    @Override
    public void disable(MatrixRequestVo matrixRequestVo) {
        // Unlike the show-level methods, this performs no capture-state check: the day's tasks are
        // deleted whatever the source's include state.
        deleteAllTasks(matrixRequestVo);
    }

    /**
     * Adds just the migrate task for one show, through a request holding only day and sourceId. No
     * capture task is checked or created here; enable is the method that creates one.
     */
    @Override
    public void addTaskByLiveShowSet(LiveShowSet liveShowSet) {
        if (isCapture(liveShowSet)) {
            Long sourceId = liveShowSet.getSourceId();
            String day = liveShowSet.getDay();
            MatrixRequestVo matrixRequestVo = new MatrixRequestVo();
            matrixRequestVo.setDay(day);
            matrixRequestVo.setSourceId(sourceId);
            addMigrateTask(matrixRequestVo, liveShowSet);
        }
    }

    private boolean isCapture(LiveShowSet liveShowSet) {
        Long sourceId = liveShowSet.getSourceId();
        // Looked up on each call, so every show-level method queries the state service again for
        // the same source.
        ShowIncludeState showIncludeState = showIncludeStateService.getBySourceId(sourceId);
        // Only state 1 counts as capturing; a missing ShowIncludeState counts as not capturing.
        if (Objects.nonNull(showIncludeState) && showIncludeState.getState() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Old tasks are deleted before new ones are added, and each step runs only if that show's
     * source is in capture state. A source that stops capturing loses the old tasks and gets no
     * new ones.
     */
    @Override
    public void updateTaskByLiveShowSet(LiveShowSet old, LiveShowSet updated) {
        // deteteTaskByLiveShowSet and addTaskByLiveShowSet repeat this capture check, so each
        // branch reads the include state twice.
        if (isCapture(old)) {
            // 删除原来的任务
            deteteTaskByLiveShowSet(old);
        }
        if (isCapture(updated)) {
            // 新增新任务
            addTaskByLiveShowSet(updated);
        }
    }

    @Override
    public void deteteTaskByLiveShowSet(LiveShowSet liveShowSet) {
        if (isCapture(liveShowSet)) {
            // 查询任务
            List<TaskParams> taskParams = queryTaskByLiveShowSet(liveShowSet);
            if (taskParams.isEmpty()) {
                return;
            }
            List<Integer> strTaskIds = taskParams.stream().map(TaskParams::getTaskId).collect(Collectors.toList());
            deleteTaskByIds(strTaskIds, liveShowSet.getSourceId());
        }
    }

    /**
     * Wraps the configured CDN list under the "cdnConfig" key. A non-empty config value must be a
     * JSON array string, as parseArray requires.
     */
    @Override
    public JSONObject getCDNInfo() {
        // Starts empty so a blank CDN config still returns an empty cdnConfig array rather than
        // null.
        JSONArray cdnArray = new JSONArray();
        String cdnInfo = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.CDN_INFO);
        if (StringUtil.isNotEmpty(cdnInfo)) {
            cdnArray = JSONArray.parseArray(cdnInfo);
        }
        JSONObject config = new JSONObject();
        config.put("cdnConfig", cdnArray);
        return config;
    }

    @Override
    public JSONObject baseControl(JSONObject jsonObject) {
        // Posts to domain/qscServer/baseControl?op=<op>. There is no try block, so transport and
        // parse errors reach the caller, unlike previewControl. A missing "op" is concatenated as
        // the text null.
        String qscDomain = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.QSCDOMAIN);
        String requestUrl = PathUtil.builderPath(qscDomain, "qscServer", "baseControl");
        String op = jsonObject.getString("op");
        // The caller's object is changed: "op" is taken out of the body and sent as a query
        // parameter instead.
        jsonObject.remove("op");
        String url = requestUrl + "?op=" + op;
        // Headers come from buildHeaderMap, so a session cookie is sent only when both login ids
        // are present.
        String result = HttpClientUtils.postByJson(url, MatrixServiceImpl.buildHeaderMap(), jsonObject.toJSONString());
        return JSONObject.parseObject(result);
    }

    /**
     * True only when the response parses with code 0. An empty response, another code or any
     * exception, which is printed and swallowed, gives false.
     */
    @Override
    public Boolean previewControl(JSONObject jsonObject) {
        String qscDomain = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.QSCDOMAIN);
        String requestUrl = PathUtil.builderPath(qscDomain, "qscServer", "previewControl");
        String op = jsonObject.getString("op");
        // As in baseControl, "op" moves from the caller's object to the query string.
        jsonObject.remove("op");
        String url = requestUrl + "?op=" + op;
        try{
            String result = HttpClientUtils.postByJson(url, MatrixServiceImpl.buildHeaderMap(), jsonObject.toJSONString());
            if (StringUtil.isNotEmpty(result)) {
                JSONObject data = JSONObject.parseObject(result);
                Integer code = data.getInteger("code");
                if (code != null && code ==0) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The push URL is sent as aimedUrl and the pull URL as playerUrl. operateOutput takes "op" out
     * of the body, so the service sees op=create in the query. The result is returnData, or null
     * on failure.
     */
    @Override
    public JSONObject createOutput(String dispatchTag, String pushUrl, String pullUrl) {
        JSONObject params = new JSONObject();
        params.put("dispatchTag", dispatchTag);
        params.put("aimedUrl", pushUrl);
        params.put("playerUrl", pullUrl);
        params.put("op", "create");
        return operateOutput(params);
    }

    @Override
    public void delOutput(Integer outputChannel) {
        JSONObject params = new JSONObject();
        List<Integer> outputChannels = Lists.newArrayList(outputChannel);
        params.put("outputChannels",outputChannels);
        String url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MATRIX_DOMAIN);
        String requestUrl = PathUtil.builderPath(url, "MatrixServer/outputstream?op=delete");
        try {
            HttpClientUtils.postByJson(requestUrl, MatrixServiceImpl.buildHeaderMap(), params.toJSONString());
        }catch (Exception e){
            log.info("删除输出流地址异常");
            e.printStackTrace();
        }

    }

    /**
     * Changes the caller's params by removing "op". The result is null on a non-zero returnCode
     * and on any exception, including a parse error; otherwise it is returnData.
     */
    @Override
    public JSONObject operateOutput(JSONObject params) {
        String url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MATRIX_DOMAIN);
        String requestUrl = PathUtil.builderPath(url, "MatrixServer/outputstream");
        String op = params.getString("op");
        params.remove("op");
        requestUrl = requestUrl + "?" + "op" + "=" + op;
        try {
            String resultStr = HttpClientUtils.postByJson(requestUrl, MatrixServiceImpl.buildHeaderMap(), params.toJSONString());
            JSONObject obj = JSONObject.parseObject(resultStr);
            Integer returnCode = obj.getInteger("returnCode");
            if (0 != returnCode) {
                return null;
            }
            JSONObject dataJson = obj.getJSONObject("returnData");
            return dataJson;
        } catch (Exception e) {
            log.info("操作输出流地址异常");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public JSONObject releaseQscInstance(Integer directorId) {
        // Goes through baseControl, so "editInstance" becomes the op query value and the body
        // carries only directorId and type "release"; any error propagates.
        JSONObject params = new JSONObject();
        params.put("op", "editInstance");
        params.put("directorId", directorId);
        params.put("type", "release");
        return baseControl(params);
    }

    @Override
    public JSONObject createDistribute(String title, Integer outputChannel) {
        // Created with an empty source URL; updateDistribute later sends the real one.
        JSONObject params = MatrixUtil.buildDistributeConfig(title, outputChannel, "");
        // The result is null on a non-zero returnCode or any exception, otherwise returnData;
        // callers must check for null.
        String url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MATRIX_DOMAIN);
        String requestUrl = PathUtil.builderPath(url, "matrixData/imo/matrix/distribute/create");
        try{
            String resultStr = HttpClientUtils.postByJson(requestUrl,  MatrixServiceImpl.buildHeaderMap(), params.toJSONString());
            JSONObject obj = JSONObject.parseObject(resultStr);
            Integer returnCode = obj.getInteger("returnCode");
            if(0!=returnCode){
                return null;
            }
            JSONObject dataJson = obj.getJSONObject("returnData");
            return dataJson;
        }catch(Exception e){
            log.info("创建直播分发异常");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void updateDistribute(String title, Integer outputChannel, String teamId, String sourceUrl){
        // Unlike createDistribute, failure throws. teamId is added to the shared distribute config
        // before the optional user fields.
        JSONObject params = MatrixUtil.buildDistributeConfig(title, outputChannel, sourceUrl);
        params.put("teamId", teamId);
        User user = UserSession.get();
        // Tenant, user name and user_token are added only when a session user exists.
        if(user!=null){
            params.put("tenantId",user.getTenantId());
            params.put("username",user.getUserName());
            params.put("user_token", user.getId());
        }
        String url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MATRIX_DOMAIN);
        String requestUrl = PathUtil.builderPath(url, "matrixData/imo/matrix/distribute/update");
        try{
            String resultStr = HttpClientUtils.postByJson(requestUrl,  MatrixServiceImpl.buildHeaderMap(), params.toJSONString());
            Integer returnCode = JSONObject.parseObject(resultStr).getInteger("returnCode");
            // This assert throws inside the try, so the catch also takes it, logs it, and throws a
            // second IllegalStateException with the catch's message. Callers therefore see the
            // same message for both a bad code and a transport error.
            Assert.state(Objects.equals(0, returnCode), "修改直播分发失败");
        }catch (Exception e){
            log.info("修改直播分发异常");
            e.printStackTrace();
            Assert.state(false, "修改直播分发异常");
        }
    }

    @Override
    public boolean delDistribute(String teamId){
        // Stays false unless the service answers with returnCode 0. Exceptions are logged and
        // swallowed, so they also give false.
        boolean flag = false;
        JSONObject params = new JSONObject();
        JSONArray disDeletes = new JSONArray();
        JSONObject disDelete = new JSONObject();
        // The service takes a list of teamIds inside each entry of disDeletes, so the single id is
        // wrapped twice.
        disDelete.put("teamId", Lists.newArrayList(teamId));
        disDeletes.add(disDelete);
        params.put("disDeletes", disDeletes);
        String url = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MATRIX_DOMAIN);
        String requestUrl = PathUtil.builderPath(url, "matrixData/imo/matrix/distribute/delete");
        try{
            String resultStr = HttpClientUtils.postByJson(requestUrl,  MatrixServiceImpl.buildHeaderMap(), params.toJSONString());
            JSONObject obj = JSONObject.parseObject(resultStr);
            Integer returnCode = obj.getInteger("returnCode");
            if(0 ==returnCode){
                flag = true;
            }
        }catch(Exception e){
            log.info("删除分发异常");
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Integer ids are widened to a Long array for the delete payload, e.g. [7, 9] becomes [7L,
     * 9L]. The result is true only on returnCode 0, and neither caller in this class reads it.
     */
    private boolean deleteTaskByIds(List<Integer> strTaskIds, Long sourceId) {
        // 任务ID
        Long[] taskIds = new Long[strTaskIds.size()];
        for (int i = 0; i < strTaskIds.size(); i++) {
            taskIds[i] = Long.valueOf(strTaskIds.get(i));
        }
        log.info("-----删除任务-----{}", Arrays.toString(taskIds));
        // 参数
        MatrixDeleteVo matrixVo = new MatrixDeleteVo();
        // 用户信息
        User user = getUserFromShowIncludeState(sourceId);
        // As with add and query, the delete acts as the source's stored user, not the session
        // user.
        matrixVo.setUId(user.getId() + "");
        matrixVo.setUserName(user.getUserName());
        matrixVo.setToken(user.getUserId());
        matrixVo.setTenantId(user.getTenantId());
        TaskParamsDelete taskParams = new TaskParamsDelete();
        taskParams.setTaskId(taskIds);
        matrixVo.setTaskParams(taskParams);
        // 请求
        MatrixServiceResponse matrixServiceResponse = postToMatrix(matrixVo, "/iva/taskcontrol?op=delete");
        if (0 == matrixServiceResponse.getReturnCode()) {
            return true;
        }
        return false;
    }

    /**
     * Any single "alltime" task in the list is enough. An empty list gives false, which makes
     * enable add a capture task.
     */
    private boolean isCaptureTaskExist(List<TaskParams> taskList) {
        for (TaskParams task : taskList) {
            String taskType = task.getTaskType();
            if ("alltime".equals(taskType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A migrate task counts as existing only when its type is "general" and its start and end
     * strings equal day + " " + time exactly. Any difference in format means no match, and
     * enable() adds another task for that show.
     */
    private boolean isMigrateTaskExist(List<TaskParams> taskList, String day, String startTime, String endTime) {
        // For day D and a show 08:00:00 to 09:00:00, a task matches only with start "D 08:00:00"
        // and end "D 09:00:00".
        String pre = day + " ";
        for (TaskParams task : taskList) {
            String taskType = task.getTaskType();
            if ("general".equals(taskType) && task.getStartTime().equals(pre + startTime) && task.getEndTime().equals(pre + endTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards the session's login cookies when a session user exists. Any failure, whether
     * transport or parsing, is rethrown as IllegalStateException with the timeout message. The
     * final return exists only because Java needs a return after the assert.
     */
    private MatrixServiceResponse postToMatrix(Object matrixVo, String url) {
        String params = JSONObject.toJSONString(matrixVo);
        Map<String, String> headerMap = Maps.newHashMap();
        User user = UserSession.get();
        if (Objects.nonNull(user)) {
            // Unlike buildHeaderMap, this builds the cookie with id before tid and does not check
            // the login ids for emptiness before sending.
            String cookie = "login_cmc_id=" + user.getLogin_id() + ";" + "login_cmc_tid=" + user.getLogin_tid();
            headerMap.put("cookie", cookie);
        }
        try {
            String matrixDomain = ConfigUtil.getGlobalConfigWithDefault(GlobalConfigEnum.MATRIX_DOMAIN);
            String result = HttpClientUtils.postByJson(PathUtil.builderPath(matrixDomain, url), headerMap, params);
            // The parsed body maps onto MatrixServiceResponse, whose returnCode and returnData
            // every task method then reads.
            return JSON.toJavaObject(JSONObject.parseObject(result), MatrixServiceResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            Assert.state(false, "信源管理（收录）服务请求超时");
        }
        return new MatrixServiceResponse();
    }

    /**
     * The catalog name is the show name up to the first "-", e.g. "News-Evening" gives "News". A
     * name starting with "-" gives an empty catalog name, which fails the assert below.
     */
    private TaskPlatForm buildTaskPlatForm(String sourceName, String showName, User user) {
        TaskPlatForm taskPlatForm = new TaskPlatForm();
        String seperator = "-";
        String catalogName;
        if (showName.contains(seperator)) {
            catalogName = showName.substring(0, showName.indexOf(seperator));
        } else {
            catalogName = showName;
        }
        if (StringUtil.isNotEmpty(catalogName)) {
            // The path name is a fixed prefix, the source name and the catalog name joined by "@".
            // The cache key adds "matrix_platform_" in front, so shows of one source sharing a
            // prefix reuse one cached entry for 24 hours.
            String catalogPathName = "直播拆条" + "@" + sourceName + "@" + catalogName;
            String key = "matrix_platform_" + catalogPathName;
            Object o = redisTemplate.opsForValue().get(key);
            if (Objects.nonNull(o)) {
                return (TaskPlatForm) o;
            }
            Catalog catalog = catalogService.getCatalogByPathName(catalogPathName, user);
            log.info("返回栏目：{}", catalog.getTitle());
            // The label is the full path name and the value is the catalog id as text; addTask
            // sends this object inside a one-element JSON array.
            taskPlatForm.setLabel(catalogPathName);
            taskPlatForm.setValue(catalog.getCatalogId() + "");
            redisTemplate.opsForValue().set(key, taskPlatForm, 24, TimeUnit.HOURS);
            return taskPlatForm;
        } else {
            // Assert.state(false, ...) throws here, so the return after the if-else is reached
            // only in the unreachable case.
            Assert.state(false, "节目名称为空");
        }
        return taskPlatForm;
    }

    /**
     * Scans in list order and returns the first "alltime" task, or null when there is none.
     */
    private TaskParams getCaptureTask(List<TaskParams> taskParamsList) {
        for (TaskParams taskParams : taskParamsList) {
            if ("alltime".equals(taskParams.getTaskType())) {
                return taskParams;
            }
        }
        return null;
    }

    /**
     * Builds one add request for either task type and returns true only on returnCode 0. The
     * public paths turn false into an exception through Assert.state in the add helpers.
     */
    private boolean addTask(MatrixRequestVo matrixRequestVo, String taskType, LiveShowSet liveShowSet) {
        // 参数
        Long sourceId = matrixRequestVo.getSourceId();
        MatrixAddVo matrixVo = new MatrixAddVo();
        // 用户信息
        User user = getUserFromShowIncludeState(sourceId);
        matrixVo.setUId(user.getId() + "");
        matrixVo.setUserName(user.getUserName());
        matrixVo.setToken(user.getUserId());
        matrixVo.setTenantId(user.getTenantId());
        // 任务参数
        TaskParams taskParams = new TaskParams();
        taskParams.setTaskType(taskType);
        // The source is fetched again here for its mediaType, used in the codec lookup, and its
        // sourceName, used in the capture task name.
        Source source = getSourceById(matrixRequestVo);
        List<Long> codecIds = getCodecId(source, user);
        // An empty codec list becomes an empty array, and the task is still sent.
        taskParams.setCodecId(codecIds.toArray(new Long[codecIds.size()]));
        // Capture tasks run with only capture enabled and need no show. Migrate tasks disable all
        // three flags and carry the show's window, duration, target catalog and title instead.
        if ("alltime".equals(taskType)) {
            // 收录
            taskParams.setEnableCapture(true);
            taskParams.setEnableTranscode(false);
            taskParams.setEnableRecapture(false);
            taskParams.setTaskName("收录任务" + "_" + source.getSourceName());
        } else {
            // 迁移
            taskParams.setEnableCapture(false);
            taskParams.setEnableTranscode(false);
            taskParams.setEnableRecapture(false);
            String pre = liveShowSet.getDay() + " ";
            String fullStartTime = pre + liveShowSet.getTime();
            String fullEndTime = pre + liveShowSet.getTimeEnd();
            taskParams.setStartTime(fullStartTime);
            taskParams.setEndTime(fullEndTime);
            // Computed from the same full strings sent as start and end, so those strings must
            // parse with the pattern in calculateDuration.
            taskParams.setDuration(calculateDuration(fullStartTime, fullEndTime));
            // 目标栏目
            TaskPlatForm taskPlatForm = buildTaskPlatForm(liveShowSet.getSourceName(), liveShowSet.getName(), user);
            JSONArray ja = new JSONArray();
            ja.add(taskPlatForm);
            taskParams.setTaskPlatForm(ja.toJSONString());

            // Task name is sourceId_day_startTime with the colons removed, e.g. source 12 and
            // start "08:30:00" give "12_<day>_083000".
            taskParams.setTaskName(sourceId + "_" + liveShowSet.getDay() + "_" + liveShowSet.getTime().replaceAll(":", ""));
            // Title is the show name and day joined by "_", e.g. "News" on day D gives "News_D".
            // Meta is sent as a JSON string field, not as a nested object.
            String title = liveShowSet.getName() + "_" + liveShowSet.getDay();
            Meta meta = new Meta();
            meta.setCustomizedTitle(title);
            taskParams.setMeta(JSON.toJSONString(meta));

        }
        matrixVo.setTaskParams(taskParams);
        // Only the source id goes into sourceParams; all timing and target data sit in taskParams.
        SourceParams sourceParams = new SourceParams();
        sourceParams.setSourceId(sourceId);
        matrixVo.setSourceParams(sourceParams);
        // 请求
        MatrixServiceResponse matrixServiceResponse = postToMatrix(matrixVo, "/iva/taskcontrol?op=add");
        if (0 == matrixServiceResponse.getReturnCode()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the request as a plain JSONObject instead of a typed VO, carrying the same user
     * fields as the task calls. A postToMatrix failure throws instead of returning null.
     */
    private Source getSourceById(MatrixRequestVo matrixRequestVo) {
        // 参数
        Long sourceId = matrixRequestVo.getSourceId();
        log.info("-----查询信源详情-----{}", sourceId);
        User user = getUserFromShowIncludeState(sourceId);
        JSONObject params = new JSONObject();
        params.put("sourceId", sourceId);
        params.put("querytenantId", "");
        params.put("token", user.getUserId());
        params.put("tenantId", user.getTenantId());
        params.put("uId", user.getId());
        params.put("userName", user.getUserName());
        // 请求
        MatrixServiceResponse matrixServiceResponse = postToMatrix(params, "/matrixData/imo/matrix/source/queryone");
        if (0 == matrixServiceResponse.getReturnCode()) {
            JSONObject returnData = matrixServiceResponse.getReturnData();
            if (returnData.isEmpty()) {
                return null;
            }
            // The source is mapped from returnData.sourceInfo; any other fields of returnData are
            // ignored.
            JSONObject sourceJo = returnData.getJSONObject("sourceInfo");
            if (Objects.nonNull(sourceJo)) {
                Source source = JSON.toJavaObject(sourceJo, Source.class);
                return source;
            }
        }
        return null;
    }

    private List<Long> getCodecId(Source source, User user) {
        // mediaType is used as the receiver of equals below, so a source without a media type
        // cannot pass the filtering loop.
        String mediaType = source.getMediaType();
        log.info("-----查询迁移模板ID-----{}", mediaType);
        // The codec list is cached per tenant and media type for 24 hours, and an empty list is
        // cached too. A tenant with no matching template keeps getting an empty codecId array
        // until the key expires.
        String key = "matrix_codec_" + user.getTenantId() + "_" + mediaType;
        Object o = redisTemplate.opsForValue().get(key);
        if (Objects.nonNull(o)) {
            return (List<Long>) o;
        }
        // 用户信息
        UserVo userVo = new UserVo();
        userVo.setUId(user.getId() + "");
        userVo.setUserName(user.getUserName());
        userVo.setToken(user.getUserId());
        userVo.setTenantId(user.getTenantId());
        List<Long> codecIds = Lists.newArrayList();
        // 请求
        MatrixServiceResponse matrixServiceResponse = postToMatrix(userVo, "/iva/codecmodel?op=query");
        // On a non-zero code nothing is cached and the empty list is returned, so addTask sends an
        // empty codecId array and the next call asks the service again.
        if (0 == matrixServiceResponse.getReturnCode()) {
            JSONObject returnData = matrixServiceResponse.getReturnData();
            if (!returnData.isEmpty()) {
                JSONArray codecParams = returnData.getJSONArray("codecParams");
                if (!codecParams.isEmpty()) {
                    for (Object codecParam : codecParams) {
                        // Each element of codecParams is cast to JSONObject, so the service must
                        // return objects, not plain values, in that array.
                        JSONObject jo = (JSONObject) codecParam;
                        Long codecId = jo.getLong("codecId");
                        // Only templates whose mediaType equals the source's mediaType are kept;
                        // the codecId is read before the check but added only on a match.
                        if (mediaType.equals(jo.getString("mediaType"))) {
                            codecIds.add(codecId);
                        }
                    }
                }
            }
            redisTemplate.opsForValue().set(key, codecIds, 24, TimeUnit.HOURS);
        }
        return codecIds;
    }

    /**
     * Duration in whole seconds between the two timestamps: "08:00:00" to "09:30:00" on one day
     * gives 5400, which is passed to seconds2hms. Hutool's between returns the absolute
     * difference, so an end before the start still gives a positive value.
     */
    private String calculateDuration(String startTime, String endTime) {
        // Both strings parse with the same pattern. The second count is formatted by seconds2hms
        // into the duration text sent with the migrate task.
        DateTime start = DateUtil.parse(startTime, "yy-MM-dd HH:mm:ss");
        DateTime end = DateUtil.parse(endTime, "yy-MM-dd HH:mm:ss");
        long between = DateUtil.between(start, end, DateUnit.SECOND);
        return UniUtils.seconds2hms(between);
    }

    /**
     * 根据信源ID获取用户信息
     * @Param [sourceId]
     * @Return: com.torvarex.material.common.model.User
     **/
    private User getUserFromShowIncludeState(Long sourceId) {
        // The user acting for the source is the state record's modifying user within its tenant.
        // Without a state record the method throws through the assert at its end.
        ShowIncludeState showIncludeState = showIncludeStateService.getBySourceId(sourceId);
        log.info("showIncludeState: {}", JSONObject.toJSONString(showIncludeState));
        if (Objects.nonNull(showIncludeState)) {
            // 用户信息
            String tenantId = showIncludeState.getTenantId();
            String username = showIncludeState.getModifyUser();
            JSONObject userInfos = getConfigFromRedis.catchUserByTenantIdAndName(tenantId, username);
            log.info("userInfos: {}", JSONObject.toJSONString(userInfos));
            JSONObject userJo = new JSONObject();
            // The tenant's user map must contain an entry under that user name; otherwise the
            // assert throws.
            if (Objects.nonNull(userInfos.getJSONObject(username))) {
                userJo = userInfos.getJSONObject(username);
            } else {
                Assert.state(false, "获取用户信息为空：[sourceId]-" + sourceId);
            }
            // All fields of the record are copied into User first. Then userId is replaced by
            // user_token, userName by login_name, and tenantId by the state's tenant, and the task
            // requests read these three.
            User tempUser = JSONObject.parseObject(JSONObject.toJSONString(userJo), User.class);
            tempUser.setUserId(userJo.getString("user_token"));
            tempUser.setUserName(userJo.getString("login_name"));
            tempUser.setTenantId(tenantId);
            log.info("user: {}", JSONObject.toJSONString(tempUser));
            return tempUser;
        }
        // Reached only when no state record exists; the assert throws, so the null return is never
        // reached.
        Assert.state(false, "获取用户信息为空：[sourceId]-" + sourceId);
        return null;
    }


    /**
     * The cookie header is added only when a session user has both login ids; otherwise no cookie
     * is sent.
     */
    private static Map<String, String> buildHeaderMap() {
        // Builds headers for the output, distribution and QSC calls; postToMatrix builds its own.
        // The cookie puts tid before id, and both must be non-empty.
        Map<String, String> headerMap = new HashMap<>();
        User user = UserSession.get();
        if (user != null) {
            String loginId = user.getLogin_id();
            String loginTid = user.getLogin_tid();

            if(StringUtil.isNotEmpty(loginId) && StringUtil.isNotEmpty(loginTid)){
                StringBuffer sb = new StringBuffer();
                sb.append("login_cmc_tid=").append(loginTid).append(";");
                sb.append("login_cmc_id=").append(loginId);
                headerMap.put("cookie", sb.toString());
            }
        }
        return headerMap;
    }
}
