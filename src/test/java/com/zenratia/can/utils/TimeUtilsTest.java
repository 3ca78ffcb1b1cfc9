/*
 * Checks TimeUtils formatting against local-time instants built by at().
 */
package com.zenratia.can.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class TimeUtilsTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that set() leaves alone, so each instant is
        // exact to the minute.
        c.clear();
        // Calendar months start at 0, so at(2019, 3, 5, ...) becomes 5 March 2019.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void millisAreShownAsTheDateCallersSplit() {
        String text = TimeUtils.millis2String(at(2019, 3, 5, 10, 20));
        assertEquals("2019-03-05", text);
        assertEquals(3, text.split("-").length);
    }

    @Test
    public void friendlySpanByAge() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.getFriendlyTimeSpanByNow(new Date(now - 10 * 1000L)));
        // The extra 100 ms keeps each age just past the whole minute or hour despite the time
        // taken between the two clock reads.
        assertEquals("5分钟前", TimeUtils.getFriendlyTimeSpanByNow(new Date(now - 5 * 60 * 1000L - 100)));
        assertEquals("3小时前", TimeUtils.getFriendlyTimeSpanByNow(new Date(now - 3 * 3600 * 1000L - 100)));
        long old = at(2018, 1, 2, 8, 0);
        // Ages beyond those cases fall back to the plain yyyy-MM-dd date.
        assertEquals("2018-01-02", TimeUtils.getFriendlyTimeSpanByNow(new Date(old)));
    }
}
