/*
 * Turns server timestamps in the fixed yyyyMMddHHmmss pattern into display text, and second counts
 * into clock text. getDateFromString returns null on a parse failure, and both converters then
 * return the input unchanged. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between calls or threads.
 */
package com.taltalio.inquiry.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 * 后台的时间字段（startTime、updateTime、pushTime 等）都是 yyyyMMddHHmmss 格式
 */
public class TimeUtils {
    private static final String SERVER_FORMAT = "yyyyMMddHHmmss";

    /**
     * 秒数转成 mm:ss，满一小时为 HH:mm:ss
     */
    public static String secondToMinent(long second) {
        // Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, giving 01:02:05; 125 seconds
        // gives 02:05.
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, sec);
    }

    /**
     * 后台时间转成 yyyy-MM-dd HH:mm，格式不对时原样返回
     */
    public static String convertToStrDate(String time) {
        Date date = getDateFromString(time, SERVER_FORMAT);
        return date == null ? time : dateToString(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 会话列表时间：今天 HH:mm，昨天 "昨天"，今年 MM-dd，更早 yyyy-MM-dd
     */
    public static String getSessionTime(String time) {
        Date date = getDateFromString(time, SERVER_FORMAT);
        if (date == null) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return dateToString(date, "yyyy-MM-dd");
        }
        // A later time in the current year gives a negative difference and falls through to MM-dd.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return dateToString(date, "HH:mm");
        }
        if (days == 1) {
            return "昨天";
        }
        return dateToString(date, "MM-dd");
    }

    /**
     * 按格式解析，失败返回 null
     */
    public static Date getDateFromString(String time, String format) {
        try {
            // Only ParseException is caught; any other exception raised while parsing reaches the
            // caller.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }
}
