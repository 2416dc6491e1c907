/*
 * Parses date strings in two fixed layouts and names a Date's weekday in short Chinese form.
 */
package com.taltalio.inquiry.uikit.common.util.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class TimeUtil {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 按 yyyy-MM-dd 解析（也接受 yyyyMMdd），解析不了返回 null
     */
    public static Date getDateFromFormatString(String formatDate) {
        if (formatDate == null) {
            return null;
        }
        // Any hyphen selects the dashed pattern; a string without one is read as eight digits. A
        // new formatter per call means no SimpleDateFormat instance is shared between threads.
        String pattern = formatDate.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(formatDate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 星期几
     */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK_DAYS
        // from 0; Sunday maps to "周日".
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return WEEK_DAYS[index];
    }
}
