/*
 * Static helpers that convert time values between strings, epoch milliseconds, Date and Calendar,
 * mostly through a SimpleDateFormat built per call or taken from shared static instances. Most
 * parsing helpers catch failures and return a fallback instead of throwing: the current time, 0,
 * the input string or "--", depending on the method. The shared formatters are mutable, and every
 * use of formatFullWithSecond here sits inside synchronized(syncObj). Several methods apply fixed
 * hour offsets for China (+8) and US Eastern (-5 or -4). isDaylightSavings picks the Eastern
 * offset, using java.time rules on API 26+ and a hardcoded table otherwise, and getUSTradeState
 * builds its trading windows from that choice.
 */
package net.valvarex.toolkit;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import net.valvarex.toolkit.log.LogUtils;

/**
 * Holds only static members; the private constructor blocks instantiation.
 */
public class DateTimeUtils {
    private static final String TAG = "DateTimeUtils";
    // 时区
    public static final int CN_TIME_ZONE = 8;
    /**
     * Locale of the shared static formatters; most formatters built per call use
     * Locale.getDefault() instead.
     */
    public static final Locale DEFAULT_LOCALE = Locale.CHINA;

    // 默认显示样式及格式
    public static final String P_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String P_YMD = "yyyy-MM-dd";
    public static final String P_HM = "HH:mm";

    /**
     * Single-letter H:m:s lets getCurrentDayTime parse unpadded fields built by concatenation,
     * such as "9:5:0".
     */
    public static final String P_YMDHMS2 = "yyyy-MM-dd H:m:s";
    /**
     * In SimpleDateFormat, SSSSSS is milliseconds zero-padded to six digits, not microseconds; for
     * the offset helpers only the formatter's default time zone matters.
     */
    public static final String P_YMDHMS3 = "yyyy-MM-dd H:m:s.SSSSSS";

    // 常用时间缩写
    public static final int MINUTE = 60 * 1000;         //一分钟
    /**
     * 3,600,000 ms.
     */
    public static final int HOUR = 60 * MINUTE;         //一小时
    /**
     * 86,400,000 ms, which still fits in an int.
     */
    public static final int DAY = 24 * HOUR;            //一天
    /**
     * The long literal makes WEEK and the constants below long.
     */
    public static final long WEEK = 7L * DAY;           //一周
    /**
     * Needs long: 30 * 86,400,000 = 2,592,000,000, which is above Integer.MAX_VALUE
     * (2,147,483,647). A month is a flat 30 days.
     */
    public static final long MONTH = 30L * DAY;         //一个月
    /**
     * Flat 365 days, with no leap-day adjustment.
     */
    public static final long YEAR = 365L * DAY;         //一年
    /**
     * getUnixTime accepts it as a division unit, like the other constants.
     */
    public static final int SECOND = 1000;              //一秒

    /**
     * The shared SimpleDateFormat instances below keep internal Calendar state, so concurrent use
     * of one instance can corrupt its results.
     */
    public static final SimpleDateFormat formatImOnlyTime = new SimpleDateFormat(P_HM, DEFAULT_LOCALE);
    public static final SimpleDateFormat formatImWithoutYear = new SimpleDateFormat("M-d HH:mm", DEFAULT_LOCALE);
    public static final SimpleDateFormat formatMD_HM_WEEK = new SimpleDateFormat("MM-dd HH:mm E", DEFAULT_LOCALE);
    /**
     * Compact 14-digit timestamp used by getTimeWithYMDHMS.
     */
    private static final SimpleDateFormat formatYMDHMS = new SimpleDateFormat("yyyyMMddHHmmss", DEFAULT_LOCALE);
    /**
     * Like formatYMDHMS plus milliseconds, giving 17 digits; used by getTimeWithYMDHMSS.
     */
    private static final SimpleDateFormat formatYMDHMSS = new SimpleDateFormat("yyyyMMddHHmmssSSS", DEFAULT_LOCALE);
    /**
     * Unpadded default format for getTime(String), getTime(long), getTimeBy, getDate2 and
     * getCurrentTimeString; always accessed under syncObj.
     */
    public static final SimpleDateFormat formatFullWithSecond = new SimpleDateFormat("yyyy-M-d H:m:s", DEFAULT_LOCALE);
    /**
     * Used by getDate(String) and getDateTime; parses to local midnight.
     */
    public static final SimpleDateFormat formatSimpleFullDate = new SimpleDateFormat("yyyy-MM-dd", DEFAULT_LOCALE);
    /**
     * Eight-digit date used by getTimeWithYMD.
     */
    public static final SimpleDateFormat formatSimpleFullDateTrade = new SimpleDateFormat("yyyyMMdd", DEFAULT_LOCALE);

    public static final SimpleDateFormat formatMD = new SimpleDateFormat("MM-dd", DEFAULT_LOCALE);

    /**
     * Lock around formatFullWithSecond. It is also taken by getTime(String,String) and
     * getTime(long,String,Locale), although those build their own formatter.
     */
    private static final Object syncObj = new Object();

    private DateTimeUtils() {
    }

    /**
     * 将字符串时间格式化成时间毫秒级
     *
     * @param datStr 时间的字符串形式
     * @param format 时间的字符串形式格式化成时间形式所采用的格式
     * @return 时间毫秒级
     */
    public static long convert2Time(String datStr, String format) {
        try {
            // Parses in the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            // Any failure, including a null result or a bad pattern, is logged and the current
            // time is returned. A failed parse therefore looks like a valid "now" timestamp.
            return Objects.requireNonNull(dateFormat.parse(datStr)).getTime();
        } catch (Exception e) {
            Log.e(TAG, "将字符串时间格式化成时间毫秒级异常，原因是：" + e, e);
            return System.currentTimeMillis();
        }
    }

    /**
     * 根据传入的格式类型，返回一个时间字符串
     *
     * @param timeMillis 时间
     * @param format     字符串格式，如yyyy年MM月dd日，yyyy-MM-dd
     * @return 日期字符串
     */
    public static String convertToDate(long timeMillis, String format) {
        // Renders in the device zone. No exception handling, so an invalid pattern throws
        // IllegalArgumentException to the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * 根据传入的时间戳，返回UTC时间字符串
     *
     * @param timeMillis 时间的毫秒数
     * @param format     字符串格式，如yyyy年MM月dd日，yyyy-MM-dd
     * @return 日期字符串
     */
    public static String convertToUTCDate(long timeMillis, String format) {
        DateFormat f = new SimpleDateFormat(format, Locale.getDefault());
        // Fixes the output to UTC wall-clock time. On a +8 device, the millis of local 08:00
        // render as 00:00.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));

        return f.format(new Date(timeMillis));
    }

    /**
     * 根据传入的时间戳等，返回UTC时间字符串
     *
     * @param timeStr      时间的字符串形式
     * @param timeStrForat 时间的字符串形式格式化成时间形式所采用的格式
     * @param format       字符串格式，如yyyy年MM月dd日，yyyy-MM-dd
     * @return 日期字符串
     */
    public static String convertToUTCDate(String timeStr, String timeStrForat, String format) {
        // getDate(String,String) parses in the device zone and falls back to the current time on
        // failure; that instant is then rendered in UTC.
        return convertToUTCDate(getDate(timeStr, timeStrForat), format);
    }

    /**
     * 日期格式转换
     *
     * @param date      原日期时间
     * @param oldFormat 原日期的时间格式
     * @param newFormat 新日期需要转换为的格式
     * @return 格式转换之后的日期型字符串
     */
    public static String formatDate(String date, String oldFormat, String newFormat) {
        try {
            // Both formatters use the device zone, so only the layout changes and the clock time
            // does not shift.
            DateFormat df = new SimpleDateFormat(oldFormat, Locale.getDefault());
            DateFormat newDF = new SimpleDateFormat(newFormat, Locale.getDefault());
            return newDF.format(Objects.requireNonNull(df.parse(date)));
        } catch (ParseException | NullPointerException e) {
            Log.e(TAG, "时间格式化异常，原因是：" + e, e);
            // On failure the original string is returned unchanged.
            return date;
        }
    }

    /**
     * 日期格式转换，如果传入的原日期时间字符串为空，转换之后的日期时间为 "--"
     *
     * @param date      原日期时间
     * @param oldFormat 原日期的时间格式
     * @param newFormat 新日期需要转换为的格式
     * @return 格式转换之后的日期型字符串
     */
    public static String formatDateWithEmpty(String date, String oldFormat, String newFormat) {
        // Null or empty input becomes the "--" placeholder instead of being parsed.
        if (date == null || date.isEmpty()) {
            return "--";
        } else {
            try {
                DateFormat olf = new SimpleDateFormat(oldFormat, Locale.getDefault());
                DateFormat newf = new SimpleDateFormat(newFormat, Locale.getDefault());
                return newf.format(Objects.requireNonNull(olf.parse(date)));
            } catch (ParseException | NullPointerException e) {
                Log.e(TAG, "将指定时间" + date + "由" + oldFormat + "转换为" + newFormat + "异常，原因是：" + e, e);
                // A parse failure returns the input unchanged, as in formatDate.
                return date;
            }
        }
    }

    /**
     * 时区格式转换，仅处理GMT时间；因为GMT+8时区是中国时区，GMT时区比GMT+8慢8小时
     *
     * @param date      原日期时间
     * @param oldFormat 原日期的时间格式
     * @param newFormat 新日期需要转换为的格式
     * @return 格式转换之后的日期型字符串
     */
    public static String formatDateWithGMT(String date, String oldFormat, String newFormat) {
        if (date == null || date.isEmpty()) {
            return "--";
        } else {
            try {
                DateFormat olf = new SimpleDateFormat(oldFormat, Locale.getDefault());
                // The input is read as GMT and written as GMT+8, whatever the device zone. Input
                // 10:00 becomes 18:00, and input 20:00 rolls to 04:00 on the next day.
                olf.setTimeZone(TimeZone.getTimeZone("GMT"));
                DateFormat newf = new SimpleDateFormat(newFormat, Locale.getDefault());
                newf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                return newf.format(Objects.requireNonNull(olf.parse(date)));
            } catch (ParseException | NullPointerException e) {
                Log.e(TAG, "0时区转换为+8时区异常，原因是：" + e, e);
                return date;
            }
        }
    }

    /**
     * Parses in the device zone, then adds 8 hours (28,800,000 ms). Because getTime(String,String)
     * returns 0 on failure, an unparseable input yields 28,800,000.
     */
    public static long getCNTime(String time, String pattern) {
        return getTimeByTimeZone(time, pattern, CN_TIME_ZONE);
    }

    public static String getCNTime(String time, String sourcePattern, String destPattern) {
        // Formats the shifted millis in the device zone. On a UTC device, 12:00 becomes 20:00.
        return getTime(getCNTime(time, sourcePattern), destPattern);
    }

    /**
     * 根据当前时间取得当天指定的时间
     *
     * @param hour   小时
     * @param minute 分钟
     * @param second 秒
     * @return 指定时间戳
     * @throws ParseException 解析异常
     */
    public static long getCurrentDayTime(int hour, int minute, int second) throws ParseException {
        // Today's date in the device zone, with zero-padded fields.
        SimpleDateFormat sdf = new SimpleDateFormat(P_YMD, Locale.CHINA);
        String sdfDay = sdf.format(new Date());
        SimpleDateFormat sdfTime = new SimpleDateFormat(P_YMDHMS2, Locale.CHINA);
        // Builds a string like "yyyy-MM-dd 9:5:0" and parses it leniently, so hour 25 rolls into
        // the next day. ParseException is thrown rather than caught.
        return Objects.requireNonNull(sdfTime.parse(sdfDay + " " + hour + ":" + minute + ":" + second)).getTime();
    }

    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    public static long getCurrentTime() {
        // Same value as System.currentTimeMillis().
        return new Date().getTime();
    }

    public static String getCurrentTimeString() {
        try {
            synchronized (syncObj) {
                // Unpadded fields: 09:03:07 renders as "9:3:7". Any exception yields an empty
                // string.
                return formatFullWithSecond.format(new Date());
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取指定日期的前或后几个月
     *
     * @param month 指定日期的前或后几个月
     * @return 计算后的时间戳
     */
    public static long getDataWithMonth(int month, long oldTimeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(oldTimeMillis);
        // Calendar.add clamps the day at month end: the 31st plus one month into a 30-day month
        // gives the 30th. Negative values move backwards.
        cal.add(Calendar.MONTH, month);
        return cal.getTimeInMillis();
    }

    /**
     * 获取指定日期的前后几周的时间戳
     *
     * @param week 指定时间的前后几周
     * @return 前后几周时间戳
     */
    public static long getDataWithWeek(int week, long oldTimeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(oldTimeMillis);
        // Adds whole 7-day weeks and crosses year boundaries as needed.
        cal.add(Calendar.WEEK_OF_YEAR, week);
        return cal.getTimeInMillis();
    }

    /**
     * 获取指定日期的前或后几年的时间戳
     *
     * @param year 指定日期的前或后几年
     * @return 计算后的时间戳
     */
    public static long getDataWithYear(int year, long oldTimeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(oldTimeMillis);
        // A February 29 plus one year clamps to February 28.
        cal.add(Calendar.YEAR, year);
        return cal.getTimeInMillis();
    }

    /**
     * 将YYYY-MM-DD字符串转为Date格式，   返回时间 毫秒级
     *
     * @param day 字符串
     * @return 日期time
     */
    public static long getDate(String day) {
        try {
            // Parses yyyy-MM-dd to local midnight. On failure it logs the input and returns the
            // current time.
            return Objects.requireNonNull(formatSimpleFullDate.parse(day)).getTime();
        } catch (Exception e) {
            Log.e(TAG, "day>>" + day);
        }
        return getCurrentTime();
    }

    public static long getDate(String time, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // A new formatter per call, so this variant shares no state.
            return Objects.requireNonNull(format.parse(time)).getTime();
        } catch (Exception e) {
            Log.e(TAG, "day>>" + time);
        }
        return getCurrentTime();
    }

    public static Date getDate(final SimpleDateFormat format, String dateStr) {
        try {
            // Uses the caller's formatter. Any failure returns the current Date without logging.
            return format.parse(dateStr);
        } catch (Exception pe) {
            return new Date();
        }
    }

    /**
     * 获取yyyy-M-d H:m:s 格式 时间
     *
     * @param time TIME
     * @return DATE
     */
    public static Date getDate2(final String time) {
        try {
            synchronized (syncObj) {
                // Parses the unpadded yyyy-M-d H:m:s form. Failure logs and returns the current
                // Date.
                return formatFullWithSecond.parse(time);
            }
        } catch (Exception pe) {
            Log.e(TAG, "time>>" + time, pe);
            return new Date();
        }
    }

    /**
     * 将字符串解析成日期，时区转换为CHINA
     *
     * @param dateAsString 日期的字符串形式
     * @param pattern      日期的字符串形式的格式
     * @return 日期
     */
    public static long getDateChina(String dateAsString, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Asia/Shanghai makes the result independent of the device zone: 12:00 parses to the
            // instant of 04:00 UTC.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            // A null parse result raises NullPointerException, which the catch below turns into
            // the current time.
            return sdf.parse(dateAsString).getTime();
        } catch (Exception e) {
            LogUtils.DEBUG.e(TAG, "day>>" + dateAsString);
        }
        return getCurrentTime();
    }

    /**
     * 获取YYYY-MM-DD 格式 日期
     *
     * @return DATE
     */
    public static String getDateTime() {
        // Today's date in the device zone.
        return formatSimpleFullDate.format(new Date());
    }

    /**
     * 将服务器时间去掉时分秒
     *
     * @param serverDate 服务器的日期 yyyy-MM-dd HH:mm:ss
     * @return 去掉时分秒的服务器日期 yyyy-MM-dd 0:0:0
     */
    public static String getDayByServerTime(String serverDate) {
        try {
            // Keeps the text before the first space and appends " 0:0:0", which matches
            // formatFullWithSecond: "d 13:45:10" becomes "d 0:0:0". Input without a space makes
            // substring(0, -1) throw, and input null throws NullPointerException; both are caught
            // and return the input.
            return serverDate.substring(0, serverDate.indexOf(" ")) + " 0:0:0";
        } catch (Exception e) {
            Log.e(TAG, "去除服务器时间的时分秒异常，原因是：" + e, e);
            return serverDate;
        }
    }

    /**
     * 从format = yyyy-M-d H:m:s 的时间中获取 yyyy-M-d 的日期部分
     *
     * @param timeString 原始日期时间
     * @return yyyy-M-d
     */
    public static String getDayOnly(String timeString) {
        // Input without a space is returned whole. Null input throws NullPointerException, which
        // is not caught.
        int index = timeString.indexOf(" ");
        return index != -1 ? timeString.substring(0, index) : timeString;
    }

    /**
     * 计算当前时间距指定时间的天数
     *
     * @param date 指定时间，格式 yyyy-M-d H:m:s
     * @return 天数
     */
    public static int getDays(String date) {
        // getTime(String) falls back to the current time on a parse failure, so a bad string gives
        // 0 days.
        long t = getTime(date);
        // Integer division truncates toward zero: 36 hours ago gives 1, and future times give 0 or
        // a negative count.
        return (int) ((new Date().getTime() - t) / DAY);
    }

    // 美国夏令时起止时间表
    private static List<Pair<String, String>> getDays() {
        // Start and end wall-clock strings in P_YMDHMS. isDaylightSavings compares them,
        // inclusively, against the current UTC wall clock. Years outside the table are never
        // reported as DST.
        List<Pair<String, String>> dst = new ArrayList<>(12);

        dst.add(new Pair<>("2020-03-08 02:00:00", "2020-11-01 02:00:00"));
        dst.add(new Pair<>("2021-03-14 02:00:00", "2021-11-07 02:00:00"));
        dst.add(new Pair<>("2022-03-13 02:00:00", "2022-11-06 02:00:00"));
        dst.add(new Pair<>("2023-03-11 02:00:00", "2023-11-05 02:00:00"));
        dst.add(new Pair<>("2024-03-10 02:00:00", "2024-11-03 02:00:00"));
        dst.add(new Pair<>("2025-03-09 02:00:00", "2025-11-02 02:00:00"));
        dst.add(new Pair<>("2026-03-08 02:00:00", "2026-11-01 02:00:00"));
        dst.add(new Pair<>("2027-03-14 02:00:00", "2027-11-07 02:00:00"));
        dst.add(new Pair<>("2028-03-12 02:00:00", "2028-11-05 02:00:00"));
        dst.add(new Pair<>("2029-03-11 02:00:00", "2029-11-04 02:00:00"));
        dst.add(new Pair<>("2030-03-10 02:00:00", "2030-11-03 02:00:00"));
        dst.add(new Pair<>("2031-03-09 03:00:00", "2031-11-02 01:00:00"));

        return dst;
    }

    /**
     * benginMonth is the 0-based Calendar month.
     */
    public static int getDaysOfMonth(int year, int benginMonth) {
        Calendar calendar = Calendar.getInstance();
        // 下个月的第0天即本月最后一天
        calendar.set(year, (benginMonth + 1), 0);
        // Lenient Calendar resolves day 0 to the last day of the previous month. benginMonth 0
        // sets (year, 1, 0), which gives January 31, so 31. benginMonth 11 rolls into the next
        // year's January and resolves to December 31.
        return calendar.get(Calendar.DATE);
    }

    /**
     * 计算两个时间相差多少分
     *
     * @param endTime   第一个时间
     * @param beginTime 第二个时间
     * @return 相差多少分
     */
    public static long getDistanceTimes(String endTime, String beginTime) {
        // Stays 0 if either string fails to parse.
        long minutes = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
            Date endDate = simpleDateFormat.parse(endTime);
            Date beginDate = simpleDateFormat.parse(beginTime);
            // Truncating division: end 10:30:50 minus begin 10:00:00 is 1,850,000 ms, giving 30.
            // If end is before begin, the result is negative.
            minutes = (Objects.requireNonNull(endDate).getTime() - Objects.requireNonNull(beginDate).getTime()) / (MINUTE);
        } catch (Exception e) {
            Log.e(TAG, "计算两个时间相差距离多少分钟异常，原因是：" + e, e);
        }
        return minutes;
    }

    private static String getFormatPattern(boolean isDateTime) {
        // true gives minute precision and false gives the date only; long2Str and str2Long share
        // this choice.
        return isDateTime ? "yyyy-MM-dd HH:mm" : DateTimeUtils.P_YMD;
    }

    public static String getLocalTime() {
        // The current time in the device zone.
        return new SimpleDateFormat(DateTimeUtils.P_YMDHMS, Locale.getDefault()).format(new Date());
    }

    public static String getLocalTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss GMT 时间转为指定格式的GMT+8 时间
     *
     * @param time TIME ***将服务器时间字符串转换为当地时间字符串***
     * @return 转换后的时间字符串
     */
    public static String getLocalTime(String time, String format) {
        DateFormat df1 = new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
        // The input must match P_YMDHMS exactly; the format argument controls only the output.
        df1.setTimeZone(TimeZone.getTimeZone("GMT"));    //服务器 0 时区
        DateFormat df2 = new SimpleDateFormat(format, Locale.getDefault());
        // Uses a fixed +8 output zone, not the device zone: 16:30:00 GMT becomes 00:30 on the next
        // day.
        df2.setTimeZone(TimeZone.getTimeZone("GMT+8"));    //中国 东8时区
        try {
            Date date = df1.parse(time);
            return df2.format(Objects.requireNonNull(date));
        } catch (Exception e) {
            Log.e(TAG, "将服务器时间转为GMT+8异常，原因是：" + e, e);
        }
        // Reached only after a failure, so the input string is returned unchanged.
        return time;
    }

    /**
     * 获取当前utc时间戳
     *
     * @return 当前utc时间戳
     */
    public static long getLongUTCTime() {
        // The pattern does not affect the result; only the formatter's default time zone is read.
        return getLongUTCTime(P_YMDHMS3);
    }

    public static long getLongUTCTime(String format) {
        long time = getCurrentTime();
        // The default zone's offset at this instant, including DST. On a +8 device this is
        // 28,800,000.
        long offsetTime2UTC = new SimpleDateFormat(format, Locale.getDefault()).getTimeZone().getOffset(time);
        // Not a true epoch instant. It is shifted so that formatting it in the device zone shows
        // the current UTC wall-clock time.
        return time - offsetTime2UTC;
    }

    /**
     * 获取指定时间距离其当天0点的分钟数
     *
     * @param time TIME
     * @return An integer value, possibly zero or negative
     */
    public static long getMinute(String time) {
        // t is 0:0:0 of the same day. Both values go through getTime(String), which falls back to
        // the current time on failure.
        long t = getTime(getDayByServerTime(time));
        long y = getTime(time);
        // For "d 13:45:10", 13*60+45 = 825; the leftover 10 seconds are truncated. Input without a
        // space gives t == y, so the result is 0.
        return (y - t) / MINUTE;

    }

    /**
     * 得到当前时间到UTC所需要加上的时间值
     *
     * @return 偏移量
     */
    public static long getOffsetTime2UTC() {
        return getOffsetTime2UTC(getCurrentTime());
    }

    public static long getOffsetTime2UTC(long currentTime) {
        // The pattern is irrelevant; this is the default zone's offset at currentTime, including
        // DST. On a +8 device it returns 28,800,000.
        return new SimpleDateFormat(P_YMDHMS3, Locale.getDefault()).getTimeZone().getOffset(currentTime);
    }

    public static long getOffsetTimeBeijing() {
        // 8 * 3,600,000 = 28,800,000, computed in int without overflow.
        return HOUR * CN_TIME_ZONE;
    }

    public static long getStringToDate(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // A fixed +08 zone, so the result does not depend on the device zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            // On ParseException, date keeps the current time set above. An invalid pattern throws
            // IllegalArgumentException from the constructor instead.
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static long getTime(String time) {
        // Passing 0 makes getTimeBy fall back to the current time.
        return getTimeBy(time, 0);
    }

    public static long getTime(String time, long add) {
        try {
            synchronized (syncObj) {
                // add is applied only on success. A failure returns the bare current time, without
                // add.
                return Objects.requireNonNull(formatFullWithSecond.parse(time)).getTime() + add;
            }
        } catch (Exception e) {
            Log.e(TAG, "time>>" + time);
        }
        return getCurrentTime();
    }

    /**
     * 获取毫秒级时间
     *
     * @param time   时间字符串
     * @param format 时间格式
     * @return 毫秒级时间，解析失败时为0
     */
    public static long getTime(String time, String format) {
        synchronized (syncObj) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
                // A new formatter per call. The lock is held anyway.
                return Objects.requireNonNull(df.parse(time)).getTime();
            } catch (Exception e) {
                Log.e(TAG, "转换毫秒级时间转换成pattern格式异常，原因是：" + e, e);
                // Returns 0 on failure. getCNTime, getTimeByTimeZone and getUSEastTime add their
                // offsets to this 0, and getUSTradeState and isDaylightSavings compare it as a
                // real time.
                return 0;
            }
        }
    }

    public static String getTime(long time) {
        synchronized (syncObj) {
            // Unpadded output, for example "9:3:7" for 09:03:07, in the device zone.
            return formatFullWithSecond.format(new Date(time));
        }
    }

    public static String getTime(long time, String format) {
        return getTime(time, format, Locale.getDefault());
    }

    public static String getTime(long time, String format, Locale local) {
        synchronized (syncObj) {
            // The locale affects text fields such as E or MMM; the zone is the device default.
            return new SimpleDateFormat(format, local).format(new Date(time));
        }
    }

    /**
     * 获取yyyy-M-d H:m:s 格式 时间
     *
     * @param time TIME
     * @return TIME
     */
    public static long getTimeBy(final String time, long defaultTime) {
        try {
            synchronized (syncObj) {
                // This overload ignores time zones and parses in the device zone.
                return Objects.requireNonNull(formatFullWithSecond.parse(time)).getTime();
            }
        } catch (Exception pe) {
            Log.e(TAG, "time>>" + time, pe);
            // A defaultTime of 0 counts as "none" and yields the current time, so epoch 0 can
            // never come back as the fallback.
            return defaultTime == 0 ? getCurrentTime() : defaultTime;
        }
    }

    /**
     * 根据时间模板，获取指定格式的时间
     *
     * @param format 时间模板
     * @return 指定格式的当前时间
     */
    public static String getTimeBy(String format) {
        // Formats the current time in the device zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 输入时差，根据时区和原始日期，返回计算后的毫秒时间戳
     *
     * @param time     时间字符串
     * @param pattern  时间格式
     * @param timeZone 时差（小时）
     * @return 计算后的毫秒时间戳
     */
    public static long getTimeByTimeZone(String time, String pattern, int timeZone) {
        // The cast to long before multiplying keeps the product in long. timeZone -5 subtracts
        // 18,000,000. A parse failure returns the shift alone.
        return timeZone * (long) HOUR + getTime(time, pattern);
    }

    public static String getTimeWithYMD() {
        // For example "yyyyMMdd" of today, 8 digits.
        return formatSimpleFullDateTrade.format(new Date());
    }

    public static String getTimeWithYMDHMS() {
        return formatYMDHMS.format(new Date());
    }

    public static String getTimeWithYMDHMSS() {
        return formatYMDHMSS.format(new Date());
    }

    /**
     * 获取时区时差
     *
     * @param withEast 是否是美东时间
     * @return 时差（小时）
     */
    public static int getTimeZone(boolean withEast) {
        // true always gives -5, ignoring DST. false gives the device's hour offset from
        // getTimeZone().
        return withEast ? getUSEastTimeZoneFixed() : getTimeZone()[0];
    }

    /**
     * 获取当地时区时间差
     *
     * @return int[0]:小时差，int[1]:分钟差
     */
    public static int[] getTimeZone() {
        // The result starts as {8, 0} and stays so if the offset string is empty or anything
        // throws.
        int[] result = new int[2];
        result[0] = CN_TIME_ZONE;
        result[1] = 0;
        try {
            Locale defLocal = Locale.getDefault();
            // 1. 得到格林尼治时区的Calendar实例
            Calendar zeroCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), defLocal);
            // 2. 根据格林尼治时间得到Date实例
            Date zeroTime = zeroCal.getTime();
            // 3. 用本地时区的日期格式器格式化出时区偏移
            SimpleDateFormat sdf = new SimpleDateFormat("Z", defLocal);

            // The "Z" pattern prints the default zone's RFC 822 offset at this instant, DST
            // included, such as "+0800" or "-0530". The GMT Calendar only supplies the current
            // instant and does not affect the offset.
            String strZoneOffset = sdf.format(zeroTime);
            // 4. 按正负号解析小时与分钟
            if (!TextUtils.isEmpty(strZoneOffset)) {
                String toLowerCase = strZoneOffset.toLowerCase(defLocal);
                // At most one sign is present; the + branch is checked first.
                int iEnd = toLowerCase.indexOf("+");
                int iEnd2 = toLowerCase.indexOf("-");
                if (iEnd >= 0) {
                    // sub is the text after the sign; for "+0800" it is "0800".
                    String sub = toLowerCase.substring(iEnd + 1);
                    if (sub.length() >= 2) {
                        // The first two digits give the hours: "08" becomes 8.
                        result[0] = Integer.parseInt(sub.substring(0, 2));
                    }
                    if (sub.length() >= 4) {
                        // Also handles a colon form. For "+05:30", sub is "05:30", the colon is at
                        // 2, and substring(3, 5) is "30".
                        iEnd = sub.indexOf(":");
                        if (iEnd >= 0) {
                            result[1] = Integer.parseInt(sub.substring(iEnd + 1, 5));
                        } else {
                            // "0800" gives minutes "00", so the result is {8, 0}.
                            result[1] = Integer.parseInt(sub.substring(2, 4));
                        }
                    }
                } else if (iEnd2 >= 0) {
                    String sub = toLowerCase.substring(iEnd2 + 1);
                    if (sub.length() >= 2) {
                        // "-0530" gives hours -5.
                        result[0] = Integer.parseInt(sub.substring(0, 2)) * -1;
                    }
                    if (sub.length() >= 4) {
                        // The minutes are negated too, so "-0530" gives {-5, -30}.
                        result[1] = Integer.parseInt(sub.substring(2, 4)) * -1;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "读取当前时区数据异常，原因是：" + e, e);
        }
        return result;
    }

    /**
     * 获取 美东时区 时间
     *
     * @param time TIME
     * @return TIME
     */
    public static long getUSEastTime(String time, String format) {
        // Parses in the device zone (0 on failure), then adds -4 or -5 hours. The choice follows
        // DST now, not DST at the parsed time. Under DST it subtracts 14,400,000.
        long t = getTime(time, format);
        return t + getUSEastTimeZone() * HOUR;
    }

    /**
     * 获取美东时区时间并按目标格式输出
     */
    public static String getUSEastTime(String time, String sourceFormat, String destFormat) {
        long t = getUSEastTime(time, sourceFormat);
        // The shifted millis are rendered in the device zone.
        return getTime(t, destFormat);
    }

    public static int getUSEastTimeZone() {
        // -4 while Eastern DST is active, otherwise -5, as decided by isDaylightSavings.
        return isDaylightSavings() ? -4 : -5;
    }

    /**
     * 美东固定时差，不考虑夏令时
     *
     * @return int 美东vs UTC时间偏差 -5
     */
    public static int getUSEastTimeZoneFixed() {
        return -5;
        // UTC=0  GMT+8=8  US=-5
    }

    /**
     * 美股交易状态，返回0、1、2，不在任何时段内返回-1
     *
     * @param timeUS UTC时间，为空时取当前UTC时间
     */
    public static int getUSTradeState(String timeUS) {
        // DST is decided for the current moment, even when timeUS is given.
        final boolean isDST = isDaylightSavings();
        if (TextUtils.isEmpty(timeUS)) {
            // The default is the current UTC wall clock in P_YMDHMS.
            timeUS = getUTCTime(P_YMDHMS);
        }
        // Parsed in the device zone and shifted by +8 hours. The window bounds below are parsed
        // the same way, so the comparisons stay consistent.
        long timeCHINA = getTime(timeUS, P_YMDHMS) + getOffsetTimeBeijing();
        // The window bounds use the UTC date of timeUS. timeUS must contain a space; otherwise
        // substring throws, and nothing here catches it.
        String ymd = timeUS.substring(0, timeUS.indexOf(" "));
        ymd += " ";
        String openTime2night = ymd + (isDST ? "16:00:00" : "17:00:00");
        String closeTime2night = ymd + (isDST ? "21:30:02" : "22:30:02");
        String reopenTime2Night = ymd + (isDST ? "21:30:00" : "22:30:00");

        final long oDate2night = getTime(openTime2night, P_YMDHMS);
        final long cDate2night = getTime(closeTime2night, P_YMDHMS);
        final long reopenD2night = getTime(reopenTime2Night, P_YMDHMS);
        // State 1 ends 6h31m after reopen. Without DST that is 22:30 plus 6:31, so 05:01 on the
        // next day.
        long resuspend = reopenD2night + 6L * HOUR + 31 * MINUTE;
        long resume = reopenD2night + 6L * HOUR + 30 * MINUTE;
        // State 2 runs from 6h30m to 10h31m after reopen, so 09:01 without DST.
        long doMarket = reopenD2night + 10L * HOUR + 31 * MINUTE;
        // The checks run in order and the windows touch: from reopen to the close bound (2
        // seconds) it returns 0, and in the shared minute around reopen + 6h30m it returns 1.
        // Example without DST: timeUS "d 14:00:00" gives 22:00, which is state 0.
        if (timeCHINA >= oDate2night && timeCHINA <= cDate2night) {
            return 0;
        } else if (timeCHINA >= reopenD2night && timeCHINA <= resuspend) {
            return 1;
        } else if (timeCHINA >= resume && timeCHINA <= doMarket) {
            return 2;
        } else {
            // For example timeUS "d 00:30:00" gives 08:30 on day d, before every window, so -1.
            return -1;
        }
    }

    /**
     * 获取当前utc时间字符串
     *
     * @return 当前utc时间字符串
     */
    public static String getUTCTime() {
        // Unpadded fields with six-digit zero-padded milliseconds.
        return getUTCTime("yyyy-M-d H:m:s.SSSSSS");
    }

    public static String getUTCTime(String format) {
        long currentTime = getCurrentTime();
        DateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        // The device zone's offset, including DST. On a +8 device it is 28,800,000.
        long value = formatter.getTimeZone().getOffset(currentTime);
        // Same shift as getLongUTCTime: local 16:00 on a +8 device renders as "08:00", the UTC
        // wall clock.
        return formatter.format(new Date(currentTime - value));
    }

    public static long getUnixTime(String date, String format) {
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.getDefault());
            // The result is in milliseconds, not seconds, parsed in the device zone. Failure
            // returns 0.
            return Objects.requireNonNull(dateFormatter.parse(date)).getTime();
        } catch (Exception e) {
            Log.e(TAG, "日期格式字符串转换成时间戳异常，原因是：" + e, e);
        }
        return 0;
    }

    /**
     * 指定时间单位，返回 符合条件的时间戳
     *
     * @param date          指定日期时间字符串
     * @param format        日期格式化内容
     * @param timeUnitValue 单位值，与当前方法类 时间单位常量保持一致
     * @return 指定单位的日期时间
     */
    public static long getUnixTime(String date, String format, long timeUnitValue) {
        long unixTime = getUnixTime(date, format);
        // Division happens only if the unit equals one of the class constants (the int ones are
        // widened to long); any other value returns milliseconds unchanged.
        if (timeUnitValue == MINUTE || timeUnitValue == HOUR || timeUnitValue == DAY
                || timeUnitValue == SECOND || timeUnitValue == WEEK
                || timeUnitValue == MONTH || timeUnitValue == YEAR) {
            // Truncating division: 90,000 ms with MINUTE gives 1. A failed parse stays 0.
            unixTime = unixTime / timeUnitValue;
        }

        return unixTime;
    }

    public static String getWeek(String format, String date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.getDefault());
        // An unparseable date falls back to the current Date, which gives today's weekday.
        Date dateTime = getDate(dateFormatter, date);
        return getWeek(dateTime);
    }

    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Maps DAY_OF_WEEK to a Chinese weekday name, with Sunday as "星期天". The zone is the device
        // default.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "星期天";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            default:
                return "";
        }
    }

    public static long getZeroTime(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(P_YMD, Locale.getDefault());
            // The calendar day of time in the device zone.
            String datetime = sdf.format(new Date(time));

            SimpleDateFormat sdf2 = new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
            // Reparses at " 00:00:01", so the result is one second (1,000 ms) after local
            // midnight, unlike getZeroTime(Date). Any failure returns 0 silently.
            return Objects.requireNonNull(sdf2.parse(datetime + " 00:00:01")).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Returns exact local midnight of the date's day. A null date throws inside format and the
     * catch returns 0.
     */
    @SuppressWarnings("ALL")
    public static long getZeroTime(Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(P_YMD, Locale.getDefault());
            String datetime = sdf.format(date);

            SimpleDateFormat sdf2 = new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
            return Objects.requireNonNull(sdf2.parse(datetime + " 00:00:00")).getTime();
        } catch (Exception e) {
            Log.e(TAG, "将毫秒时间格式化成当前时间0点异常，原因是：" + e, e);
            return 0;
        }
    }

    /**
     * 是否是美国夏令时
     *
     * @return true:是，fasle:否
     */
    public static boolean isDaylightSavings() {
        // API 26及以上使用java.time，否则查询夏令时时间表
        if (UIUtils.isAPILevelUp26()) {
            // Builds a New York ZonedDateTime from the device's current local date-time and asks
            // the zone rules whether that instant falls in DST.
            ZoneId zone = ZoneId.of("America/New_York");
            ZonedDateTime zonedDT = LocalDateTime.now().atZone(zone);

            return zone.getRules().isDaylightSavings(zonedDT.toInstant());
        } else {
            // This value, formatted in the device zone, reads as the current UTC wall clock. The
            // table strings are parsed in the device zone too, so both sides compare as wall-clock
            // values.
            long time = getLongUTCTime(P_YMDHMS);
            List<Pair<String, String>> days = getDays();
            for (Pair<String, String> pair : days) {
                long d1 = getTime(pair.first, P_YMDHMS);
                long d2 = getTime(pair.second, P_YMDHMS);
                // Inclusive at both ends. If an entry fails to parse, both bounds are 0 and that
                // entry never matches a current time.
                if (time >= d1 && time <= d2) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isWorkDay() {
        // Calendar day numbers 2 to 6 are Monday to Friday (SUNDAY is 1); the window is 09:00 to
        // 16:30, in the device zone.
        return isWorkDay(new Pair<>(2, 6), new Pair<>(9, 0), new Pair<>(16, 30));
    }

    public static boolean isWorkDay(Pair<Integer, Integer> workDay, Pair<Integer, Integer> pair9, Pair<Integer, Integer> pair16) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The day range is inclusive.
        boolean baseWorkDay = (day >= workDay.first && day <= workDay.second);
        // Any later hour qualifies; in the start hour, minute must be at or past the start minute.
        // With 9:00, 8:59 is false and 9:00 is true.
        boolean baseWorkTimeAM = (hour >= pair9.first + 1 || (hour == pair9.first && minute >= pair9.second));
        // Seconds are ignored. With 16:30, 16:30:59 is still true and 16:31 is false.
        boolean baseWorkTimePM = (hour < pair16.first || (hour == pair16.first && minute <= pair16.second));

        return baseWorkDay && baseWorkTimeAM && baseWorkTimePM;
    }

    public static String long2Str(long value, String lang) {
        // lang is the pattern; the output is in the device zone with the CHINA locale.
        return new SimpleDateFormat(lang, Locale.CHINA).format(new Date(value));
    }

    public static String long2Str(long value, boolean isDateTime) {
        return long2Str(value, getFormatPattern(isDateTime));
    }

    public static long str2Long(String value, String lang) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(lang, Locale.CHINA);
            // Any Throwable, including a null value or a bad pattern, yields 0.
            return Objects.requireNonNull(format.parse(value)).getTime();
        } catch (Throwable throwable) {
            return 0;
        }
    }

    public static long str2Long(String value, boolean isDateTime) {
        // The pattern comes from getFormatPattern, so input must match it exactly, for example
        // without seconds when isDateTime is true.
        return str2Long(value, getFormatPattern(isDateTime));
    }

}
