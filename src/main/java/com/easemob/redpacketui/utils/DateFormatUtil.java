package com.easemob.redpacketui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reformats a timestamp string for display by parsing it with one pattern and printing it with
 * another.
 */
public class DateFormatUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" as "MM-dd HH:mm"; any other text is shown as it is.
     */
    public static String formatTime(String date) {
        try {
            // New formatters on each call, since SimpleDateFormat is not thread-safe; null input
            // comes back as null through the NullPointerException catch.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
