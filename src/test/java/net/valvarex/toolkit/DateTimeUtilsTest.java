package net.valvarex.toolkit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateTimeUtilsTest {

    /** Reformatting drops the fields the new pattern lacks; text and millis round-trip. */
    @Test
    public void formatAndRoundTrip() {
        assertEquals("2024-05-06 09:30",
                DateTimeUtils.formatDate("2024-05-06 09:30:15", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        long t = DateTimeUtils.str2Long("2024-05-06 09:30:15", DateTimeUtils.P_YMDHMS);
        assertEquals("2024-05-06 09:30:15", DateTimeUtils.long2Str(t, DateTimeUtils.P_YMDHMS));
        assertEquals(0L, DateTimeUtils.str2Long("not a date", DateTimeUtils.P_YMD));
    }

    /** getZeroTime(long) is one second past midnight of the same day. */
    @Test
    public void zeroTimeIsStartOfSameDay() {
        long t = DateTimeUtils.str2Long("2024-05-06 15:45:00", DateTimeUtils.P_YMDHMS);
        assertEquals("2024-05-06 00:00:01", DateTimeUtils.getTime(DateTimeUtils.getZeroTime(t), DateTimeUtils.P_YMDHMS));
    }
}
