/*
 * Static helpers that convert between epoch milliseconds, Date objects and text. They also parse
 * an hours:minutes:seconds duration into milliseconds and build a yyyy-MM-dd string from a
 * Calendar. Each method creates its own SimpleDateFormat, so no formatter instance is shared
 * between threads. getCurrentDate can render the calendar from getCurrentCalendar, which after
 * 23:00 already points to the next day.
 */
package com.torvarex.material.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @detail: 日期工具类
 */
public class FormatDateUtil {

    /**
     * 将时间挫转成字符串
     *
     * @param dateTime
     * @return
     */
    public static String format2Date(long dateTime, String format) {
        // dateTime is in epoch milliseconds; an invalid caller-supplied pattern makes
        // SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(dateTime);
        return sdf.format(date);
    }
    /**
     * 将时间挫转成字符串
     *
     * @param date
     * @return
     */
    public static String formatDateToString(Date date) {
        // A null date gives an empty string instead of an exception.
        if (date == null || date.equals("")) {
            return "";
        } else {
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        }
    }
    /**
     * 将时间挫转成字符串
     *
     * @param date
     * @return
     */
    public static String format2DateByFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
    /**
     * 将字符串转时间挫
     *
     * @param calendar
     * @return
     */
    public static Long date2Long(String calendar) {
        DateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date findDate = null;
        long dateFormat = 0L;
        try {
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over. On any parse failure the stack trace is printed and 0 is returned.
            dft.setLenient(false);
            findDate = dft.parse(calendar);
            dateFormat = findDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * 根据format格式转时间
     *
     * @param parseStr
     * @param format   "yyyy-MM-dd HH:mm:ss"
     *                 "yyyyMMdd"
     * @return
     */
    public static Date parseDateByFormat(String parseStr, String format) {
        DateFormat dft = new SimpleDateFormat(format, Locale.ENGLISH);
        Date findDate = null;
        try {
            // Uses the same strict parsing as date2Long, but a failure returns null.
            dft.setLenient(false);
            findDate = dft.parse(parseStr);
            return findDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return findDate;
    }


    /**
     * 根据传进来的时间字符串（时:分:秒）返回毫秒数
     *
     * @param str
     * @return
     */
    public static long getTimeMillis(String str) {
        long millis = 0L;
        try {
            // Example: "01:02:03" is split at each colon into 1 hour, 2 minutes and 3 seconds,
            // giving 3600000 + 120000 + 3000 = 3723000 ms. Input with no colon, one colon or more
            // than two colons fails inside the try and returns 0.
            if (StringUtil.isNotEmpty(str)) {
                int index = str.indexOf(":");
                int i = 0;
                String[] s = new String[3];
                while (index != -1) {
                    s[i] = str.substring(0, index);
                    str = str.substring(index + 1);
                    index = str.indexOf(":");
                    i++;
                    if (index == -1) {
                        s[i] = str;
                    }
                }
                if (s.length > 0) {
                    long hour = Long.parseLong(s[0]) * 60 * 60 * 1000;
                    long minute = Long.parseLong(s[1]) * 60 * 1000;
                    long second = Long.parseLong(s[2]) * 1000;
                    millis = hour + minute + second;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }


    /**
     * annotation:获取当前的日历，并判断当前时间，如果是23时后的，就设成第二天
     *
     * @return
     */
    public static Calendar getCurrentCalendar() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        //如果时间是23点支持，让日期加1天
        if (hour == 23) {
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
        }
        return cal;
    }


    public static String getCurrentDate(Calendar cal) {
        StringBuilder sb = new StringBuilder();
        String year = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the + 1. Month and day are zero-padded to two
        // digits, so MONTH 0 and DATE 5 give "-01-05", while the year is not padded.
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DATE));
        month = month.length() < 2 ? "0" + month : month;
        day = day.length() < 2 ? "0" + day : day;
        sb.append(year).append("-").append(month).append("-").append(day);
        return sb.toString();
    }
}
