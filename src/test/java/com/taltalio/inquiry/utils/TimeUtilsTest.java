/*
 * Checks how TimeUtils turns the server's yyyyMMddHHmmss strings and second counts into display
 * text. Relative dates are built from the current Calendar, so the session-time cases hold on any
 * day the test runs.
 */
package com.taltalio.inquiry.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class TimeUtilsTest {

    private static String serverTime(Calendar c) {
        // Formats a Calendar in the server's layout, so getSessionTime gets the same kind of input
        // the server sends.
        return TimeUtils.dateToString(c.getTime(), "yyyyMMddHHmmss");
    }

    @Test
    public void serverTimesAreShownAsTheScreensShowThem() {
        // order update time, evaluation start time
        assertEquals("2024-03-05 09:07", TimeUtils.convertToStrDate("20240305090712"));
        Date start = TimeUtils.getDateFromString("20240305090712", "yyyyMMddHHmmss");
        assertEquals("2024/03/05 09:07:12", TimeUtils.dateToString(start, "yyyy/MM/dd HH:mm:ss"));

        // session list push time: today, yesterday, this year, an earlier year
        Calendar c = Calendar.getInstance();
        // 00:05 today always lies in the past, so the "today" case never becomes a future time.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        assertEquals("00:05", TimeUtils.getSessionTime(serverTime(c)));
        // Skipped on 1 and 2 January: on the 1st yesterday falls in last year, and on the 2nd day
        // 1 is yesterday rather than an earlier day.
        if (c.get(Calendar.DAY_OF_YEAR) > 2) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals("昨天", TimeUtils.getSessionTime(serverTime(c)));
            c.set(Calendar.DAY_OF_YEAR, 1);
            assertEquals(TimeUtils.dateToString(c.getTime(), "MM-dd"), TimeUtils.getSessionTime(serverTime(c)));
        }
        assertEquals("2019-12-31", TimeUtils.getSessionTime("20191231235959"));
    }

    @Test
    public void secondsBecomeMinutesAndHoursFromOneHour() {
        assertEquals("00:00", TimeUtils.secondToMinent(0));
        assertEquals("00:59", TimeUtils.secondToMinent(59));
        assertEquals("01:00", TimeUtils.secondToMinent(60));
        assertEquals("59:59", TimeUtils.secondToMinent(3599));
        // 3599 is 59*60+59 and still shows as mm:ss; from 3600 an hour field appears.
        assertEquals("01:00:00", TimeUtils.secondToMinent(3600L));
    }
}
