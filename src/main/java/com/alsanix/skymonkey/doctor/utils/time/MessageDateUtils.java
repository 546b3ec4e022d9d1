/*
 * Labels are chosen by how far the message lies before local midnight today; each format call
 * builds a fresh SimpleDateFormat with Locale.CHINA, so no formatter instance is shared between
 * threads.
 */
package com.alsanix.skymonkey.doctor.utils.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息列表时间显示
 */
public class MessageDateUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", the 5 days before that the weekday ("星期三"), earlier
     * this year "MM月dd日", older "yyyy年MM月dd日". Times in the future count as today.
     */
    public static String formatMessageTime(Date date) {
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        // diff is measured from today's midnight, not from now. Example: yesterday at 23:00 gives
        // diff = 1 hour, so the label is "昨天 23:00".
        long diff = startOfToday.getTimeInMillis() - time.getTimeInMillis();
        if (diff <= 0) {
            return format("HH:mm", date);
        }
        if (diff <= dayMillis) {
            return "昨天 " + format("HH:mm", date);
        }
        // diff between one and six days covers the five days before yesterday; exactly six days
        // back still counts.
        if (diff <= 6 * dayMillis) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes WEEK_DAYS, which
            // starts with 星期日.
            return WEEK_DAYS[time.get(Calendar.DAY_OF_WEEK) - 1];
        }
        if (time.get(Calendar.YEAR) == startOfToday.get(Calendar.YEAR)) {
            return format("MM月dd日", date);
        }
        return format("yyyy年MM月dd日", date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
