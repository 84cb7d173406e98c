/*
 * Compares TimeHelper's output with SimpleDateFormat in the default locale and time zone, so the
 * expectations follow the machine running the tests. formatChatTime takes milliseconds and picks
 * one of three patterns: today, earlier this year, or an earlier year. formatSeconds takes seconds
 * and goes from a 24-hour time straight to a full date.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {

    private static String fmt(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    @Test
    public void chatTimeShowsTimeTodayMonthDayThisYearAndFullDateBefore() {
        long now = System.currentTimeMillis();
        assertEquals(fmt("a hh:mm", now), TimeHelper.INSTANCE.formatChatTime(now));

        Calendar otherDay = Calendar.getInstance();
        // Moves to day 1 of the year, or to day 2 when today is day 1, so the time stays in this
        // year but is never today.
        otherDay.set(Calendar.DAY_OF_YEAR, otherDay.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        long sameYear = otherDay.getTimeInMillis();
        assertEquals(fmt("MM月dd日 a hh:mm", sameYear), TimeHelper.INSTANCE.formatChatTime(sameYear));

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        long before = lastYear.getTimeInMillis();
        assertEquals(fmt("yyyy年MM月dd日 a hh:mm", before), TimeHelper.INSTANCE.formatChatTime(before));
        // Zero gives an empty string instead of a date.
        assertEquals("", TimeHelper.INSTANCE.formatChatTime(0));
    }

    @Test
    public void formatSecondsTakesSecondsAndHasNoSameYearBranch() {
        long nowSeconds = System.currentTimeMillis() / 1000;
        assertEquals(fmt("HH:mm", nowSeconds * 1000), TimeHelper.INSTANCE.formatSeconds(nowSeconds));
        // The expected string is the full date whether or not ten days back still falls in this
        // year, because formatSeconds has no month-and-day pattern.
        long tenDaysAgo = nowSeconds - 10L * 24 * 3600;
        assertEquals(fmt("yyyy年MM月dd日", tenDaysAgo * 1000), TimeHelper.INSTANCE.formatSeconds(tenDaysAgo));
        assertEquals("", TimeHelper.INSTANCE.formatSeconds(-5));
    }
}
