/*
 * Formats, parses and shifts dates with java.util Date, Calendar and SimpleDateFormat, all in the
 * JVM's default time zone. Every formatting method ends in getStrByDateAndFormat. Every strict
 * parse sets lenient to false, so out-of-range fields such as month 13 are rejected instead of
 * rolled over. The validators first match a fixed-width regex and then confirm the value with a
 * strict parse.
 */
package com.torvarex.material.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 日期工具。日期 yyyy-MM-dd，时间 HH:mm:ss，日期时间 yyyy-MM-dd HH:mm:ss。
 * SimpleDateFormat 非线程安全，每次调用新建。
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The regex checks only the digit layout, so a February 30th passes it. The strict parse in
     * matches is what rejects impossible days.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}:\\d{2}");

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getCurrentDate(DATE_FORMAT);
    }

    /**
     * 按指定格式的当前时间
     */
    public static String getCurrentDate(String format) {
        return getStrByDateAndFormat(new Date(), format);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        return getCurrentDate(DATE_TIME_FORMAT);
    }

    public static String getStrByDateAndFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * yyyy-MM-dd
     */
    public static String toString(Date date) {
        return getStrByDateAndFormat(date, DATE_FORMAT);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String toDateTimeString(Date date) {
        return getStrByDateAndFormat(date, DATE_TIME_FORMAT);
    }

    /**
     * 毫秒时间戳按格式输出；format 为空时用 yyyy-MM-dd HH:mm:ss。
     */
    public static String timeStampToString(long timeStamp, String format) {
        String pattern = StringUtil.isEmpty(format) ? DATE_TIME_FORMAT : format;
        return getStrByDateAndFormat(new Date(timeStamp), pattern);
    }

    /**
     * 毫秒时间戳 -> yyyy-MM-dd HH:mm:ss（不足一秒的部分舍去）。
     */
    public static String stampToTime(Long timeStamp) {
        // Unboxing a null Long here throws NullPointerException.
        return timeStampToString(timeStamp, DATE_TIME_FORMAT);
    }

    /**
     * 按格式解析；不合格式抛 IllegalArgumentException。
     */
    public static Date parse(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Without this line, SimpleDateFormat would accept 25:00:00 as 01:00:00 on the next day.
        // With it, such input throws ParseException, which is rethrown below as an unchecked
        // exception.
        sdf.setLenient(false);
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            throw new IllegalArgumentException("时间[" + dateStr + "]不符合格式" + format, e);
        }
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss
     */
    public static Date parseDateTime(String dateTimeStr) {
        return parse(dateTimeStr, DATE_TIME_FORMAT);
    }

    /**
     * 是否为有效的 yyyy-MM-dd 日期
     */
    public static boolean isDate(String str) {
        return matches(str, DATE_PATTERN, DATE_FORMAT);
    }

    /**
     * 是否为有效的 HH:mm:ss 时间
     */
    public static boolean isTime(String str) {
        return matches(str, TIME_PATTERN, TIME_FORMAT);
    }

    private static boolean matches(String str, Pattern pattern, String format) {
        // Null or wrongly shaped strings return false before any parser is created.
        if (str == null || !pattern.matcher(str).matches()) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        try {
            sdf.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * date 加 minute 分钟（可为负）
     */
    public static Date addMinute(Date date, int minute) {
        // Shifting through Calendar follows default-zone rules, and a negative minute moves
        // backwards.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    /**
     * 从现在起 minute 分钟后的整分时刻（秒、毫秒归零），如 10:00:35 取 1 得 10:01:00。
     * 节目单开始时间精确到整分，定时任务用它找下一分钟开播的节目单。
     */
    public static Date getNextDateTime(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed after the add. For example, at 10:00:35.500 with
        // minute 1 the add gives 10:01:35.500, and truncation gives 10:01:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 开始时间（yyyy-MM-dd HH:mm:ss）加上时长（毫秒，同 ResourceSimpleDto.duration）后的结束时间，
     * 格式同开始时间。
     */
    public static String getFormat(String startTime, Long duration) {
        Date start = parseDateTime(startTime);
        // duration is a Long, so a null value throws NullPointerException when unboxed. For
        // example, start 10:00:00 plus 90000 ms gives 10:01:30 on the same day.
        return toDateTimeString(new Date(start.getTime() + duration));
    }

    /**
     * 毫秒数 -> HH:mm:ss（小时可超过24），用于质检问题的入点/出点显示。
     */
    public static String getFormatTime(int millis) {
        // Integer division drops the sub-second part: 3725999 ms becomes 3725 s, which is 1 h, 2
        // min and 5 s, printed as 01:02:05.
        long totalSeconds = millis / 1000L;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // %02d pads to two digits but never truncates, so 100 hours prints as 100:00:00.
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
