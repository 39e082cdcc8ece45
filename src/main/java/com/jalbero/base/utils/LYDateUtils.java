/*
 * Formats timestamps and durations and parses dates or numeric strings into milliseconds, with
 * Locale.CHINA for formatting and the device's default time zone for wall-clock conversion.
 */
package com.jalbero.base.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时长格式化
 */
public class LYDateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    // 毫秒时间戳 -> "yyyy-MM-dd HH:mm:ss"
    public static String parseLongTime(long time) {
        // Formats in the device's default time zone.
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(time));
    }

    // 毫秒时长 -> "X分Y秒"（不足一分钟时为 "Y秒"），不足一秒按一秒算
    public static String parseFenMiao(long time) {
        // Rounds up to whole seconds: 61500 ms becomes 62 s, shown as 1分2秒; 1 ms becomes 1秒, and
        // zero or negative input gives 0秒.
        long seconds = Math.max(0, (time + 999) / 1000);
        long minute = seconds / 60;
        long second = seconds % 60;
        if (minute > 0) {
            return minute + "分" + second + "秒";
        }
        return second + "秒";
    }

    // 秒数 -> 倒计时 "HH:mm:ss"
    public static String parseSecond(long second) {
        if (second < 0) {
            second = 0;
        }
        // 3725 seconds gives 01:02:05; 100 hours or more simply widens the hour field.
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
    }

    // "yyyy-MM-dd HH:mm:ss" 或秒/毫秒数字串 -> 毫秒；无法解析返回 0
    public static long parseDateToLong(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String text = date.trim();
        // Digit-only strings take the numeric path, so a sign, decimal point or space inside means
        // date parsing instead.
        if (text.matches("\\d+")) {
            try {
                // 5000 is read as seconds and becomes 5000000 ms; digit strings too long for a
                // long throw and return 0.
                long value = Long.parseLong(text);
                // 小于 1e11 视为秒
                return value < 100000000000L ? value * 1000 : value;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
            // Strict parsing rejects values such as month 13 instead of rolling them into the next
            // year.
            format.setLenient(false);
            Date d = format.parse(text);
            return d == null ? 0 : d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // 今天的日期 "yyyyMMdd"
    public static String getToday() {
        // Uses the device's current date in its default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
