/*
 * Copies catalogue records into the material library for one tenant. doTransport reads slices
 * through AllcatalogueDao, hands each record to transportOne, and tallies successes and failures.
 * transportOne builds a ResourceImportVo with buildResourceImportVo and passes it to saveSource,
 * turning any thrown Exception or unsuccessful result into a logged failure. The loop ends on an
 * empty slice, a short slice or the tryNum limit, and the final log gives the offset a later run
 * can pass as start. The session user captured at the start is put back when the loop exits,
 * normally or by exception.
 */
package com.torvarex.material.product.jiangsu.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvarex.material.common.constant.ColumnConstant;
import com.torvarex.material.common.enums.RateTypeEnum;
import com.torvarex.material.common.enums.SourceSystemEnum;
import com.torvarex.material.common.model.User;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.product.dto.SourceImportDto;
import com.torvarex.material.product.jiangsu.dao.AllcatalogueDao;
import com.torvarex.material.product.jiangsu.dao.domain.Allcatalogue;
import com.torvarex.material.product.jiangsu.service.JiangSuTransportService;
import com.torvarex.material.product.service.ProductMainResourceService;
import com.torvarex.material.product.vo.ResourceImportVo;
import com.torvarex.material.user.util.UserSession;
import com.torvarex.spider.base.ResultDTO;

import cn.hutool.core.date.DateUtil;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 江苏目录数据（allcatalogue）转存：按 id 顺序分批读取，每条记录组装成入库数据，
 * 走资源统一入库接口 ProductMainResourceService.saveSource 作为租户的资源入库（每条一个事务）。
 * 一条记录入库失败只记日志，继续处理后面的记录。
 */
@Service
public class JiangSuTransportServiceImpl implements JiangSuTransportService {

    private static final Logger log = LoggerFactory.getLogger(JiangSuTransportServiceImpl.class);

    /**
     * Slice size used when eachSize is null, zero or negative.
     */
    private static final int DEFAULT_EACH_SIZE = 100;

    /**
     * 下载模式：文件下载到主存储后入库
     */
    private static final String MODE_DOWNLOAD = "1";

    /**
     * 入库类型：数据迁移（文件保留原地址）
     */
    private static final int IMPORT_TYPE_MOVE = 6;

    /**
     * 入库类型：异步下载入库
     */
    private static final int IMPORT_TYPE_DOWNLOAD = 7;

    /**
     * 节目类型编目字段
     */
    private static final String COLUMN_CODE_PROGRAM_TYPE = "MEDIA_JMLX";

    @Autowired
    private AllcatalogueDao allcatalogueDao;

    @Autowired
    private ProductMainResourceService productMainResourceService;

    @Override
    public void doTransport(String tenantId, Integer tryNum, Integer eachSize, Integer start, String mode) {
        // A missing tenant fails fast with IllegalStateException, before any record is read.
        Assert.state(StringUtil.isNotEmpty(tenantId), "租户id不能为空");
        // Example: an eachSize of null, 0 or -5 gives 100, while an eachSize of 20 stays 20.
        int size = (eachSize == null || eachSize <= 0) ? DEFAULT_EACH_SIZE : eachSize;
        // A null or negative start becomes 0, which is the first record by id.
        int offset = (start == null || start < 0) ? 0 : start;
        // Only the exact string "1" selects download import (7); null, "0" or any other value
        // selects data migration (6).
        int importType = MODE_DOWNLOAD.equals(mode) ? IMPORT_TYPE_DOWNLOAD : IMPORT_TYPE_MOVE;
        log.info("江苏数据转存开始,tenantId:{},tryNum:{},eachSize:{},start:{},mode:{}", tenantId, tryNum, size, offset, mode);

        //入库时按记录的创建人切换当前用户，结束后恢复调用者
        User caller = UserSession.get();
        // batch counts the slices actually read, while success and fail count records; all three
        // appear in the closing log.
        int batch = 0;
        int success = 0;
        int fail = 0;
        try {
            // A null tryNum means no limit. A tryNum of 0 or less runs no slice at all and leaves
            // batch at 0.
            while (tryNum == null || batch < tryNum) {
                List<Allcatalogue> records = allcatalogueDao.findBatch(offset, size);
                // A null or empty slice means the records are exhausted; it ends the loop without
                // counting a batch.
                if (records == null || records.isEmpty()) {
                    break;
                }
                batch++;
                for (Allcatalogue record : records) {
                    // transportOne catches every Exception, so one failing record cannot stop the
                    // slice or skip the offset update.
                    if (transportOne(record, tenantId, importType)) {
                        success++;
                    } else {
                        fail++;
                    }
                }
                log.info("江苏数据转存第{}批完成,起始:{},条数:{}", batch, offset, records.size());
                // offset advances by the records read, not by the successes, so failed records are
                // passed over rather than retried. Example: start 0, size 100 and tryNum 2 with
                // full slices reads records 0 to 199 and ends with offset 200.
                offset += records.size();
                // A slice shorter than size is the last one, and stopping here saves a query that
                // would return nothing. Example: with size 100, a slice of 37 moves offset from
                // 200 to 237 and ends the loop.
                if (records.size() < size) {
                    break;
                }
            }
        } finally {
            // Runs even when findBatch throws, restoring the session user read before the loop.
            UserSession.set(caller);
        }
        log.info("江苏数据转存结束,批数:{},成功:{},失败:{},下次起始:{}", batch, success, fail, offset);
    }

    /**
     * Returns true only when saveSource gives a non-null successful result. A null result, an
     * unsuccessful one, or any Exception, including the IllegalStateException thrown for an empty
     * src, returns false after logging.
     */
    private boolean transportOne(Allcatalogue record, String tenantId, int importType) {
        try {
            ResourceImportVo resourceImportVo = buildResourceImportVo(record, tenantId, importType);
            ResultDTO<SourceImportDto> result = productMainResourceService.saveSource(resourceImportVo);
            if (result != null && result.isSuccess()) {
                return true;
            }
            log.warn("江苏数据入库失败,id:{},原因:{}", record.getId(), result == null ? null : result.getMessage());
        } catch (Exception e) {
            log.error("江苏数据入库失败,id:{}", record.getId(), e);
        }
        return false;
    }

    /**
     * 记录映射为入库数据：标题（title，空时 caption）、源文件（src）、封面（slthbs 的第一个）、
     * 创建人/时间（cusername、cuserid、ctime）、修改人/时间（uusername、utime）、
     * 编目值（标题、节目类型 programtype），来源为数据迁移
     */
    private ResourceImportVo buildResourceImportVo(Allcatalogue record, String tenantId, int importType) {
        // src is trimmed once here, so the stored path and the http prefix checks below see no
        // surrounding blanks.
        String src = StringUtil.isNotEmpty(record.getSrc()) ? record.getSrc().trim() : null;
        // A record without a source file throws IllegalStateException here; transportOne catches
        // it and counts a failure.
        Assert.state(StringUtil.isNotEmpty(src), "源文件地址为空");
        // The title falls back to caption; if the result is still empty, the column map below
        // leaves the title out.
        String title = StringUtil.isNotEmpty(record.getTitle()) ? record.getTitle() : record.getCaption();
        // The creator's name is preferred and the modifier's name is used otherwise; the same
        // value fills both userName and userNick.
        String userName = StringUtil.isNotEmpty(record.getCusername()) ? record.getCusername() : record.getUusername();

        JSONObject jo = new JSONObject();
        jo.put("title", title);
        jo.put("tenantId", tenantId);
        jo.put("importType", importType);
        jo.put("originType", SourceSystemEnum.MOVE_SOURCE.getId());
        // userId always comes from cuserid, even when userName fell back to the modifier's name.
        jo.put("userId", record.getCuserid());
        jo.put("userName", userName);
        jo.put("userNick", userName);
        jo.put("intellectCheck", "0");
        //下载入库的文件在主存储，迁移的外部地址文件按外部存储
        jo.put("storageType", importType == IMPORT_TYPE_MOVE && src.startsWith("http") ? 1 : 0);
        // parseTime yields null for empty or unparsable text, so addTime and modifyTime may be
        // absent from the import data.
        jo.put("addTime", parseTime(record.getCtime()));
        jo.put("modifyTime", parseTime(record.getUtime()));
        // modifyUser takes uusername as it stands, without the fallback used for userName.
        jo.put("modifyUser", record.getUusername());

        // Exactly one file is sent, the source, and it is typed as the origin rate.
        JSONArray files = new JSONArray();
        JSONObject srcFile = new JSONObject();
        srcFile.put("path", src);
        srcFile.put("type", RateTypeEnum.origin.getType());
        files.add(srcFile);
        jo.put("files", files);

        // Only the first non-blank address in a comma-separated slthbs list is used as the cover.
        String keyFrame = firstOf(record.getSlthbs());
        // In download mode a cover is included only if it starts with http; in migration mode any
        // non-empty cover is included. Example: a cover of /img/a.jpg is sent when mode is 0 and
        // dropped when mode is 1.
        if (StringUtil.isNotEmpty(keyFrame) && (importType != IMPORT_TYPE_DOWNLOAD || keyFrame.startsWith("http"))) {
            JSONArray keyFrames = new JSONArray();
            JSONObject image = new JSONObject();
            image.put("path", keyFrame);
            keyFrames.add(image);
            jo.put("keyFrames", keyFrames);
        }

        // The columns object is always put, even when empty, and only non-empty values go into it.
        JSONObject columns = new JSONObject();
        if (StringUtil.isNotEmpty(title)) {
            columns.put(ColumnConstant.COLUMN_CODE_STANDARD_TITLE, title);
        }
        if (StringUtil.isNotEmpty(record.getProgramtype())) {
            columns.put(COLUMN_CODE_PROGRAM_TYPE, record.getProgramtype());
        }
        jo.put("columns", columns);
        // Serialising to a string and parsing it back with fastjson maps these keys onto
        // ResourceImportVo, so each key takes effect only if it matches one of its property names.
        return JSONObject.parseObject(jo.toJSONString(), ResourceImportVo.class);
    }

    /**
     * 多个地址以逗号分隔时取第一个
     */
    private static String firstOf(String value) {
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        // Example: the value ', ,a.jpg,b.jpg' yields a.jpg, and a value made only of commas and
        // blanks yields null.
        for (String item : value.split(",")) {
            if (StringUtil.isNotEmpty(item.trim())) {
                return item.trim();
            }
        }
        return null;
    }

    /**
     * 时间文本：日期时间格式，或秒/毫秒时间戳；无法解析时为 null
     */
    private static Date parseTime(String value) {
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        String text = value.trim();
        try {
            // Exactly 13 digits are read as milliseconds and exactly 10 digits as seconds, so
            // 1234567890 becomes 1234567890000 ms. Any other digit count falls through to
            // DateUtil.parse.
            if (text.matches("\\d{13}")) {
                return new Date(Long.parseLong(text));
            }
            if (text.matches("\\d{10}")) {
                return new Date(Long.parseLong(text) * 1000);
            }
            // Hutool's DateUtil.parse works out the format from the text, and any exception it
            // throws is caught below.
            return DateUtil.parse(text);
        } catch (Exception e) {
            // Logs the untrimmed input and returns null, so a bad time never fails the record.
            log.warn("时间无法解析:{}", value);
            return null;
        }
    }
}
