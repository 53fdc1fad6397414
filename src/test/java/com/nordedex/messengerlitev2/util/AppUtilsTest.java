/*
 * Plain JUnit checks of AppUtils, without Robolectric: timeAgo turns an epoch-seconds time into
 * text relative to now, and getDayWithSuffix adds an English ordinal suffix.
 */
package com.nordedex.messengerlitev2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void timeAgoCountsMinutesThenHours() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("Just now", AppUtils.timeAgo(now - 30));
        // Ten minutes ahead is read as Just now, as is 30 seconds past.
        assertEquals("Just now", AppUtils.timeAgo(now + 600));
        assertEquals("5 minutes ago", AppUtils.timeAgo(now - 5 * 60 - 10));
        // Three days give 72 hours, so hours are not rolled into days.
        assertEquals("72  hours ago", AppUtils.timeAgo(now - 3 * 24 * 3600 - 10));
    }

    @Test
    public void daysGetTheirEnglishSuffix() {
        String[] expected = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "23rd", "31st"};
        int[] days = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 31};
        for (int i = 0; i < days.length; i++) {
            assertEquals(expected[i], AppUtils.getDayWithSuffix(days[i]));
        }
        // Open counts run past 31: the 11-13 rule looks at the last two digits.
        assertEquals("32nd", AppUtils.getDayWithSuffix(32));
        assertEquals("111th", AppUtils.getDayWithSuffix(111));
        // 101 ends in 01, not 11, so it takes st.
        assertEquals("101st", AppUtils.getDayWithSuffix(101));
    }
}
