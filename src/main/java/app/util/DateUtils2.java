/*
 * Converts between date strings, Date, Calendar and display text, and every method that takes a
 * string goes through parse. parse picks a pattern by looking for 'Z' or 'T' in the input and
 * returns null on any failure; callers turn that null into an empty string, -1 or null. The
 * relative-time helpers compare a parsed instant with System.currentTimeMillis() and pick days,
 * hours or minutes by thresholds. The duration helpers convert between a count of seconds and
 * colon-separated text. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    /**
     * &quot;yyyy-MM-dd HH:mm&quot;
     */
    public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * &quot;yyyy-MM-dd HH:mm:ss&quot;
     */
    public static final String FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间
     * &quot;HH:mm&quot;
     */
    public static final String FORMAT_TIME_OF_DAY = "HH:mm";

    /**
     * &quot;yyyy-MM-dd&quot;
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * &quot;yyyy.MM.dd&quot;
     */
    public static final String FORMAT_DATE_DOT = "yyyy.MM.dd";

    /**
     * &quot;MM&quot;
     */
    public static final String FORMAT_MONTH = "MM";

    /**
     * &quot;dd&quot;
     */
    public static final String FORMAT_DAY = "dd";

    /**
     * &quot;yyyy&quot;
     */
    public static final String FORMAT_YEAR = "yyyy";

    /**
     * 礼拜
     * &quot;E&quot;
     */
    public static final String FORMAT_WEEKDAY = "E";

    /**
     * String to Calendar
     * 带时区的字符 ： 2017-09-04T21:30:22.667Z
     * 无时区的字符 ：2017-01-16T04:52:04.688
     */
    public static Calendar toCalendar(String date) {
        // Returns null when parse cannot parse the string.
        Date d = parse(date);
        if (d != null) {
            // Only the instant comes from the parsed Date; the Calendar uses the device's default
            // time zone and locale.
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            return cal;
        }
        return null;
    }

    /**
     * 解析时间
     * * 带时区的字符 ： 2017-09-04T21:30:22.667Z
     * * 无时区的字符 ：2017-01-16T04:52:04.688
     */
    public static Date parse(String dateStr) {
        try {
            SimpleDateFormat sdf = null;
            // The 'Z' test runs first, so a string that holds both 'Z' and 'T' takes this branch.
            // The 'Z' is replaced by " UTC" before the string is matched against the millisecond
            // pattern.
            if (dateStr.contains("Z")) {
                //有时区的时间
                dateStr = dateStr.replace("Z", " UTC");
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.CHINA);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date data = sdf.parse(dateStr);
                if (data != null) {
                    // After parsing as UTC, the instant is moved back 1000*60*60*8 = 28,800,000 ms
                    // (eight hours).
                    data.setTime(data.getTime() - 1000 * 60 * 60 * 8);
                }
                return data;
            } else if (dateStr.contains("T")) {
                //没有时区的时间
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                // Only the seconds are matched. DateFormat.parse(String) stops at the end of the
                // pattern, so a trailing fraction such as ".688" is ignored. Example:
                // "2017-01-16T04:52:04.688" reads as 04:52:04 UTC, and the shift below turns it
                // into 20:52:04 UTC on the previous day.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date data = sdf.parse(dateStr);
                if (data != null) {
                    data.setTime(data.getTime() - 1000 * 60 * 60 * 8);
                }
                return data;
            } else {
                // Any other string must match FORMAT_SECOND in the default time zone, with no hour
                // shift.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateStr);
            }
        } catch (Exception e) {
            // A null dateStr also ends up here, through the NullPointerException thrown by
            // contains.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * String 格式化
     */
    public static String formatString(String date, String dateFormat) {
        // A string that parse rejects yields an empty string, via the NullPointerException from
        // formatting a null Date.
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        try {
            return formatter.format(parse(date));
        } catch (NullPointerException e) {
            return "";
        }
    }

    /**
     * Calendar 类型到string
     */
    public static String formatCalendar(Calendar cal, String dateFormat) {
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        try {
            // A null Calendar throws inside getTimeInMillis, which gives an empty string. The
            // millis are formatted as a Long.
            return formatter.format(cal.getTimeInMillis());
        } catch (NullPointerException e) {
            return "";
        }
    }

    /**
     * 格式化时间
     *
     * @param date date
     * @return the string
     */
    public static String formatDate(Date date, String dateFormat) {
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        try {
            // Only a NullPointerException becomes an empty string. An invalid pattern still throws
            // from the SimpleDateFormat constructor, because that call is outside the try.
            return formatter.format(date);
        } catch (NullPointerException e) {
            return "";
        }
    }

    public static long toMillis(String time) {
        // -1 is returned for a null, empty or unparseable input.
        long millis = -1;
        if (time != null && !time.isEmpty()) {
            String timeSub = time;
            Date date = parse(timeSub);
            if (date != null) {
                millis = date.getTime();
            }
        }

        return millis;
    }

    /**
     * 时长
     */
    public static String formatDuration(int duration) {
        // Splits a count of seconds into hours, minutes and seconds. The hours part is left out
        // when it is zero, and the other parts are padded to two digits. Example: 3725 gives h=1,
        // d=2 and 5 left over, so "01:02:05"; 125 gives "02:05"; 36000 gives "10:00:00".
        int h;
        int d;
        int temp = duration;

        String str = "";
        h = temp / (60 * 60);
        if (h > 9) {

            str += h + ":";
        } else if (h == 0) {
            str += "";
        } else {
            str += "0" + h + ":";
        }

        temp = temp - h * 60 * 60;

        d = temp / 60;

        if (d > 9) {
            str += d + ":";
        } else {
            str += "0" + d + ":";
        }

        temp = temp - d * 60;

        if (temp > 9) {
            str += temp;
        } else {
            str += "0" + temp;
        }

        return str;
    }

    /**
     * dayOfWeek 1 对应 星期日（周天） 7 对应 星期六
     */
    public static String getWeekdayName(Calendar cal) {
        if (cal == null) return "";
        String[] weeks = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        // DAY_OF_WEEK runs from 1 to 7, so subtracting one gives an index from 0 to 6. For
        // example, 4 picks "三".
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;

        return "星期" + weeks[dayOfWeek];
    }


    /**
     * 此时间距离当前时间相差
     */
    public static String getTimeUntil(String time) {
        if (time == null || time.length() < 1) return "";
        Date lastTime = parse(time);
        if (lastTime == null) return "";
        // A positive value means the parsed time is in the future. Integer division truncates each
        // unit.
        long value = lastTime.getTime() - System.currentTimeMillis();
        long minutes = (value / (1000 * 60));
        long hours = (value / (1000 * 60 * 60));
        long days = (value / (1000 * 60 * 60 * 24));
        // The checks run from the largest unit down. 30 hours ahead gives "1天", exactly 24 hours
        // gives "24小时", and 90 minutes gives "1小时". A time in the past gives negative minutes and
        // reads "1分钟内".
        if (hours > 24) return days + "天";
        if (minutes > 60) return hours + "小时";
        if (minutes < 1) return "1分钟内";
        return (minutes) + "分钟";
    }

    /**
     * 根据消息时间，取得发送时间和当前时间的差
     */
    public static String getTimeAgoDate(String time) {
        return getTimeAgo(time, FORMAT_DATE);
    }

    public static String getTimeAgo(String time, String dateFormat) {
        if (time == null || time.length() < 1 || dateFormat == null) return "";
        Date lastTime = parse(time);
        if (lastTime == null) return "";
        long lastTimeLong = lastTime.getTime();
        long value = System.currentTimeMillis() - lastTimeLong;
        long minutes = (value / (1000 * 60));
        long hours = (value / (1000 * 60 * 60));
        long days = (value / (1000 * 60 * 60 * 24));
        // More than three whole days ago, the date is shown in dateFormat. 36 hours ago gives
        // hours=36 and so "1天前", and 90 minutes gives "1小时前". A future time gives negative minutes
        // and reads "刚刚".
        if (days > 3) return formatDate(lastTime, dateFormat);
        if (hours > 24) return days + "天前";
        if (minutes > 60) return hours + "小时前";
        if (minutes < 1) return "刚刚";
        return (minutes) + "分钟前";
    }

    /**
     * String  转变成 整形
     */
    public static int parseDurationSeconds(String time) {
        if (time == null) return -1;
        // split drops trailing empty strings, so "1:2:" is read as "1:2" and gives 62. A value
        // with no colon returns -1.
        String[] times = time.trim().split(":");
        if (times.length < 2) return -1;
        try {
            int second = 0;
            for (String t : times) {
                if (t == null || t.trim().isEmpty()) return -1;
                // Parts are folded in base 60 from the left: "01:02:05" gives ((0*60+1)*60+2)*60+5
                // = 3725. An empty middle part such as "1::2", or any part that is not a number,
                // returns -1.
                second = second * 60 + Integer.parseInt(t.trim());
            }
            return second;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
