/*
 * Imports program schedules from an uploaded TXT or Excel file and serves downloadable schedule
 * templates. upload writes the upload to a uniquely named file under the main storage mount and
 * rejects unsupported suffixes. It then dispatches by suffix to the text parser or to the Excel
 * parser, which streams every sheet through the row handler and afterwards turns sheet indexes
 * into days taken from sheet names. Malformed input raises IllegalStateException through
 * Assert.state, and because rows are only collected until parsing ends, a rejected file persists
 * nothing. Rows that survive go to the show-set service in one batch.
 */
package com.torvarex.material.universal.live.showset.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ReUtil;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.sax.handler.RowHandler;

import com.torvarex.material.common.model.LiveShowSet;
import com.torvarex.material.common.model.StorageConfig;
import com.torvarex.material.common.utils.StorageUtil;
import com.torvarex.material.common.utils.StringUtil;
import com.torvarex.material.universal.live.enums.LiveShowSourceTypeEnum;
import com.torvarex.material.universal.live.showset.service.FileUpDownService;
import com.torvarex.material.universal.live.showset.service.LiveShowSetService;
import com.torvarex.material.universal.live.showset.vo.UploadShowSetVo;
import com.torvarex.material.universal.live.util.LiveConstants;
import com.torvarex.material.universal.utils.FileBasicInfo;
import com.torvarex.material.universal.utils.UniUtils;
import com.torvarex.spider.utils.PathUtil;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

@Service
public class FileUpDownServiceImpl implements FileUpDownService {

    private final static Logger log = LoggerFactory.getLogger(FileUpDownServiceImpl.class);

    @Autowired
    private StorageUtil storageUtil;

    @Autowired
    private LiveShowSetService liveShowSetService;

    @Override
    public void upload(MultipartFile file, UploadShowSetVo uploadShowSetVo) {
        Long sourceId = uploadShowSetVo.getSourceId();
        String sourceName = uploadShowSetVo.getSourceName();
        // sourceId is checked before the file, so a missing source fails without touching storage;
        // sourceName is not checked and is copied as given onto every record.
        Assert.notNull(sourceId, "信源ID不能为空");

        if (file.isEmpty()) {
            // Assert.state(false, ...) always throws IllegalStateException, and is used this way
            // throughout as an unconditional failure with a message.
            Assert.state(false, "文件不能为空");
        }
        FileBasicInfo fileInfo = UniUtils.getMultipartFileBasicInfo(file);
        String fileSuffix = fileInfo.getFileSuffix();
        // 保存文件
        String savePath = buildFilePath(fileSuffix);
        try {
            FileUtil.writeFromStream(file.getInputStream(), savePath);
            // The suffix check runs after the write, so the unsupported branch must delete the
            // saved file before failing; List.contains compares case-sensitively, while the txt
            // dispatch below ignores case.
            if (!Arrays.asList(LiveConstants.SUFFIX_SUPPORT).contains(fileSuffix)) {
                FileUtil.del(savePath);
                Assert.state(false, "不支持的文件格式：" + fileSuffix);
            }
            ArrayList<LiveShowSet> liveShowSetList;
            // Any supported suffix other than txt is parsed as a workbook.
            if ("txt".equalsIgnoreCase(fileSuffix)) {
                // txt
                liveShowSetList = parseTxtFile(sourceId, sourceName, savePath);
            } else {
                //excel
                liveShowSetList = parseExcelFile(sourceId, sourceName, savePath);
            }
            // A TXT whose show lines were all skipped yields an empty list and nothing is written;
            // the Excel path cannot arrive here empty because its sheet-count check fails first.
            if (!liveShowSetList.isEmpty()) {
                liveShowSetService.batchInsertOrUpdateWithTask(liveShowSetList);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @Description 解析txt文件
     */
    private ArrayList<LiveShowSet> parseTxtFile(Long sourceId, String sourceName, String savePath) {
        ArrayList<LiveShowSet> liveShowSetList = new ArrayList<>();
        List<String> lines = FileUtil.readLines(savePath, StandardCharsets.UTF_8);
        // Blank lines are dropped first, so every index below refers to the filtered list and
        // blank lines never count as show lines.
        lines = lines.stream().filter(StringUtil::isNotEmpty).collect(Collectors.toList());
        // The file is deleted right after reading and before any validation, so later failures
        // leave no file behind.
        FileUtil.del(savePath);
        Assert.state(!lines.isEmpty(), "TXT数据不能为空");

        // Maps each day-line index to its date; keys are inserted while scanning forward, so the
        // LinkedHashMap holds them in ascending order, which getNextDay relies on.
        Map<Integer, String> dayMap = Maps.newLinkedHashMap();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // A line is a day line if any substring has the date shape, even with other text
            // around it; only the first match is kept.
            List<String> allGroup0 = ReUtil.findAllGroup0("\\d{4}-\\d{2}-\\d{2}", line);
            if (!allGroup0.isEmpty()) {
                // 日期
                String day = allGroup0.get(0);
                try {
                    // The regex only checks digit shape, so parsing is the real date check; any
                    // exception from it becomes an IllegalStateException quoting the whole line.
                    DateUtil.parse(day, "yyyy-MM-dd");
                } catch (Exception e) {
                    Assert.state(false, "时间格式不正确：" + line);
                }
                dayMap.put(i, day);
            }
        }
        Assert.state(!dayMap.isEmpty(), "未找到日期数据");
        // Every index is visited but only day lines act, so lines before the first date are
        // ignored.
        Integer nowDayIndex = 0;
        while (nowDayIndex < lines.size()) {
            String nowDay = dayMap.get(nowDayIndex);
            if (!StringUtil.isEmpty(nowDay)) {
                // 获取下一个日期插标
                Integer nextDayIndex = getNextDay(dayMap, nowDayIndex);
                // 读取下一个日期下标之间的数据作为节目单
                Integer timeStart = nowDayIndex + 1;
                // Show lines lie strictly between this day line and the next, or run to the end
                // for the last day. Example: day lines at 0 and 4 give shows 1 to 3; two adjacent
                // day lines give an empty range.
                Integer timeEnd = nextDayIndex - 1;
                if (nextDayIndex == -1) {
                    timeEnd = lines.size() - 1;
                }
                for (int i = timeStart; i <= timeEnd; i++) {
                    String line = lines.get(i);
                    log.info("[{}] [{}]", nowDay, line);
                    // 截取时间和描述
                    List<String> allGroup0 = ReUtil.findAllGroup0("([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]", line);
                    Assert.state(allGroup0.size() == 2, "时间格式不正确：" + line);

                    LiveShowSet liveShowSet = new LiveShowSet();
                    liveShowSet.setSourceId(sourceId);
                    liveShowSet.setSourceName(sourceName);
                    liveShowSet.setDay(nowDay);
                    String time = allGroup0.get(0);
                    liveShowSet.setTime(time);
                    String endTime = allGroup0.get(1);
                    liveShowSet.setTimeEnd(endTime);
                    // The name starts nine characters after the end time, its eight characters
                    // plus one separator. Example: in "08:00:00-09:30:00 News" the end time sits
                    // at index 9, so the name is read from 18, giving "News"; Math.min turns a
                    // line ending in the time into an empty name instead of an index error.
                    String name = line.substring(Math.min(line.indexOf(endTime) + 9, line.length())).trim();

                    // Regex matches are never empty, so in effect this skips only lines without a
                    // name.
                    if (StringUtil.isEmpty(time) || StringUtil.isEmpty(endTime) || StringUtil.isEmpty(name)) {
                        continue;
                    }

                    // Zero-padded HH:mm:ss strings sort like the times they denote, so string
                    // comparison works; equal times are rejected too.
                    if (time.compareTo(endTime) >= 0) {
                        Assert.state(false, "开始时间不能在结束时间之后：" + time + "-" + endTime);
                    }
                    Assert.state(name.length() <= 50, "节目名称不能超过限制长度");
                    liveShowSet.setName(name);
                    liveShowSet.setState(0);
                    liveShowSet.setSourceType(LiveShowSourceTypeEnum.LIVE.getType());
                    // 添加
                    liveShowSetList.add(liveShowSet);
                }
            }
            nowDayIndex++;
        }
        return liveShowSetList;
    }

    /**
     * @Description 解析excel文件
     */
    private ArrayList<LiveShowSet> parseExcelFile(Long sourceId, String sourceName, String savePath) {
        ArrayList<LiveShowSet> liveShowSetList = new ArrayList<>();
        // The handler fills liveShowSetList as a side effect, holding each row's sheet index as
        // its day until the loop below.
        RowHandler rowHandler = createRowHandler(liveShowSetList, sourceId, sourceName);
        // 解析每一列的值
        try {
            // -1 reads every sheet; any runtime failure, including Assert failures thrown from the
            // handler, deletes the file and is rethrown.
            ExcelUtil.readBySax(savePath, -1, rowHandler);
        } catch (RuntimeException e) {
            FileUtil.del(savePath);
            throw e;
        }

        // Sheet names come from a second reader opened after the SAX pass; the file is deleted
        // only after that reader is closed.
        ExcelReader reader = ExcelUtil.getReader(savePath);
        List<String> sheetNames = reader.getSheetNames();
        reader.close();
        FileUtil.del(savePath);

        HashSet<Object> sheets = Sets.newHashSet();
        for (LiveShowSet liveShowSet : liveShowSetList) {
            sheets.add(liveShowSet.getDay());
        }
        // Every sheet must contribute at least one valid row. Example: three sheets with rows only
        // from sheets 0 and 2 give 2 distinct indexes against 3 names and fail.
        Assert.state(sheetNames.size() == sheets.size(), "Excel Sheet存在空白页或隐藏页：" + sheetNames);

        for (LiveShowSet liveShowSet : liveShowSetList) {
            String dayTemp = liveShowSet.getDay();
            // The stored index selects the sheet name, which must parse as yyyy-MM-dd and replaces
            // the index as the record's day.
            String sheetName = sheetNames.get(Integer.parseInt(dayTemp));
            try {
                DateUtil.parse(sheetName, "yyyy-MM-dd");
            } catch (Exception e) {
                Assert.state(false, "时间格式不正确：" + sheetName);
            }
            liveShowSet.setDay(sheetName);
        }
        return liveShowSetList;
    }

    /**
     * @Description 获取map中下一个key
     */
    private Integer getNextDay(Map<Integer, String> dayMap, Integer key) {
        // Scans keys in insertion order and returns the key after the given one, or -1 when it is
        // last or absent. Example: keys 0, 4, 9 with key 4 give 9; key 9 gives -1.
        Set<Integer> keys = dayMap.keySet();
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (next.intValue() == key.intValue()) {
                if (iterator.hasNext()) {
                    return iterator.next();
                }
            }
        }
        return -1;
    }

    @Override
    public void down(Integer type, HttpServletResponse response) {
        // 1, 2 and 3 pick the text, xls and xlsx templates; any other value returns without
        // writing to the response.
        Assert.notNull(type, "模板类型不能为空");
        switch (type) {
            case 1:
                down(FileUtil.file("static/live/program_template.txt"), "节目单_文本模板.txt", response);
                break;
            case 2:
                down(FileUtil.file("static/live/program_template.xls"), "节目单_表格模板.xls", response);
                break;
            case 3:
                down(FileUtil.file("static/live/program_template.xlsx"), "节目单_表格模板.xlsx", response);
                break;
            default:
                break;
        }
    }

    private void down(File file, String fileName, HttpServletResponse response) {
        try {
            // reset clears headers and buffered output set earlier, so only the attachment headers
            // below reach the client.
            response.reset();
            response.setContentType("application/x-msdownload");
            // The download name is URL-encoded as UTF-8 so its non-ASCII characters can travel in
            // the header.
            response.setHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(fileName, "UTF-8"));
            ServletOutputStream outputStream = response.getOutputStream();
            outputStream.write(FileUtil.readBytes(file));
            IoUtil.close(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String buildFilePath(String format) {
        StorageConfig storageConfig = storageUtil.readMainStorageConfig();
        String mount = storageConfig.getMount();
        // A dash-free random UUID gives a 32-character name, so concurrent uploads do not
        // overwrite each other; the suffix is appended as given.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String destPath = PathUtil.builderPath(mount, "liveshowset", uuid + "." + format);
        fileMkdirs(new File(destPath));
        return destPath;
    }

    private void fileMkdirs(File dest) {
        // Permissions are opened to all users only on the immediate parent and only when it did
        // not yet exist; existing directories are left untouched.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
            dest.getParentFile().setExecutable(true, false);
            dest.getParentFile().setReadable(true, false);
            dest.getParentFile().setWritable(true, false);
        }
    }

    private RowHandler createRowHandler(ArrayList<LiveShowSet> liveShowSetList, Long sourceId, String sourceName) {
        // Called for each row of every sheet; columns are read by position as start time, end time
        // and name, and rows with fewer than three cells keep empty strings.
        return (sheetIndex, rowIndex, rowlist) -> {
            log.info("[{}] [{}] {}", sheetIndex, rowIndex, rowlist);
            String time = "";
            String name = "";
            String endTime = "";
            try {
                if (rowlist.size() >= 3) {
                    Object timeO = rowlist.get(0);
                    Object time1 = rowlist.get(1);
                    Object nameO = rowlist.get(2);
                    // A null or non-String cell, such as one the reader delivers as a number or
                    // date, throws here and is reported as the text-type message.
                    time = ((String) timeO).trim();
                    endTime = ((String) time1).trim();
                    name = ((String) nameO).trim();
                }
            } catch (Exception e) {
                // 避免某些操作会将单元格设置成其他类型，因为读取不能正常读取
                Assert.state(false, "请检查单元格是否为文本类型");
            }

            // Row 0 of each sheet must carry the three expected header labels; a first row with
            // fewer than three cells fails here.
            if (rowIndex == 0) {
                //表头
                if (!"开始时间".equals(time) || !"节目名称".equals(name) || !"结束时间".equals(endTime)) {
                    Assert.state(false, "表头格式不正确");
                }
            } else {
                // 空直接忽略
                if (StringUtil.isEmpty(time) || StringUtil.isEmpty(name) || StringUtil.isEmpty(endTime)) {
                    // Rows with any empty column are skipped silently instead of failing the
                    // upload.
                    return;
                }
                // 格式验证
                Assert.state(!ReUtil.findAllGroup0("([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]", time).isEmpty(), "时间格式不正确：" + time);
                Assert.state(!ReUtil.findAllGroup0("([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]", endTime).isEmpty(), "时间格式不正确：" + endTime);
                if (time.compareTo(endTime) >= 0) {
                    Assert.state(false, "开始时间不能在结束时间之后：" + time + "-" + endTime);
                }
                Assert.state(name.length() <= 50, "节目名称不能超过限制字符");
                LiveShowSet liveShowSet = new LiveShowSet();
                liveShowSet.setSourceId(sourceId);
                liveShowSet.setSourceName(sourceName);
                // The day holds the sheet index for now; parseExcelFile swaps it for that sheet's
                // name.
                liveShowSet.setDay(sheetIndex + "");
                liveShowSet.setTime(time);
                liveShowSet.setTimeEnd(endTime);
                liveShowSet.setName(name);
                liveShowSet.setState(0);
                liveShowSet.setSourceType(LiveShowSourceTypeEnum.LIVE.getType());
                liveShowSetList.add(liveShowSet);
            }
        };
    }
}
