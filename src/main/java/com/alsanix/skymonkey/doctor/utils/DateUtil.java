/*
 * Converts between epoch milliseconds and display strings, creating a new SimpleDateFormat on
 * every call so no formatter instance is shared between calls. The format methods take a long and
 * render it in the device's default time zone, and the parse methods turn date text back into
 * milliseconds. The five GMT methods first parse the text with a fixed pattern and the app's
 * configured locale. If that fails, they split the text on spaces and map Chinese month names to
 * two-digit numbers. A ParseException in toTimestamp or toMillis yields the current time, while
 * the GMT methods return null or an empty string when both paths fail.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.MyApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * SimpleDateFormat.format(Object) treats the Number as epoch milliseconds in the default zone,
     * so 0L gives "1970-01-01" in a UTC+8 zone; the other long-taking methods work the same way.
     */
    public static String formatDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatYear(long date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    public static String formatMonthDay(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        return format.format(date);
    }

    /**
     * 将毫秒数格式化为“yyyy年MM月dd日”
     */
    public static String formatChineseDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Parses a "yyyy-MM-dd" day into millisecond text fixed at 08:00:00 local time, e.g.
     * "2018-11-27" becomes the millis of 2018-11-27 08:00:00. If parsing fails the string stays
     * empty and the current time is used instead, so callers get a number either way. The value is
     * logged at error level before it is returned.
     */
    public static String toTimestamp(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = "";
        try {
            // The appended suffix supplies the HH:mm:ss that the pattern requires; adding "" turns
            // the long into decimal text.
            timestamp = format.parse(dateStr + " 08:00:00").getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = System.currentTimeMillis() + "";
        }
        Logger.logError(DateUtil.class.getSimpleName(), "【转化的时间戳】" + timestamp);
        return timestamp;
    }

    public static String formatDateTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public static String formatShortDateTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

    public static String formatChineseShortDateTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    public static String formatTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    public static String formatMonthDayDash(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(date);
    }

    //时间格式为Tue Nov 2711:40:05 GMT+0800 2018转化为yyyy-MM-dd HH:mm:ss
    public static String parseGmtDateTime(String dateString) {
        // The pattern runs day and hour together with no space and reads month and weekday names
        // in the app's configured locale, so those names must be in that locale's language to
        // match.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM ddHH:mm:ss 'GMT' yyyy", MyApp.mContext.getResources().getConfiguration().locale);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String resultStr;
        // A successful parse is re-rendered in the default zone. Otherwise the text is split on
        // single spaces and must give at least six tokens, of which the second, third, fourth and
        // sixth are used.
        if (date != null) {
            resultStr = result.format(date);
        } else {
            try {
                String[] times = dateString.split(" ");
                String weekOfDate = times[0];//星期，这里用不到
                String month = times[1];
                String date_2 = times[2];
                String clock = times[3];
                String year = times[5];
                // Only Chinese month names are translated; any other token, such as "Nov", is
                // copied into the result unchanged.
                if ("十二月".equals(month)) {
                    month = "12";
                } else if ("十一月".equals(month)) {
                    month = "11";
                } else if ("十月".equals(month)) {
                    month = "10";
                } else if ("九月".equals(month)) {
                    month = "09";
                } else if ("八月".equals(month)) {
                    month = "08";
                } else if ("七月".equals(month)) {
                    month = "07";
                } else if ("六月".equals(month)) {
                    month = "06";
                } else if ("五月".equals(month)) {
                    month = "05";
                } else if ("四月".equals(month)) {
                    month = "04";
                } else if ("三月".equals(month)) {
                    month = "03";
                } else if ("二月".equals(month)) {
                    month = "02";
                } else if ("一月".equals(month)) {
                    month = "01";
                }
                // Worked example: "Tue 十一月 27 11:40:05 GMT+08:00 2018" splits into six tokens,
                // giving month "11", day "27", clock "11:40:05" and year "2018", hence "2018-11-27
                // 11:40:05". With fewer than six tokens the index lookup throws and the method
                // returns null. A null input also ends in null, because the parse and the split
                // both throw and both exceptions are caught.
                resultStr = String.format("%s-%s-%s %s", year, month, date_2, clock);
            } catch (Exception e) {
                e.printStackTrace();
                resultStr = null;
            }
        }
        return resultStr;
    }

    //时间格式为Tue Nov 2711:40:05 GMT+0800 2018转化为yyyy-MM-dd HH:mm
    public static String parseGmtDateMinutes(String dateString) {
        // Follows the same two-stage parse as parseGmtDateTime, but the output stops at minutes;
        // any exception from the pattern parse is logged and leaves date null.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM ddHH:mm:ss 'GMT' yyyy", MyApp.mContext.getResources().getConfiguration().locale);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat result = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String resultStr;
        if (date != null) {
            resultStr = result.format(date);
        } else {
            try {
                String[] times = dateString.split(" ");
                String weekOfDate = times[0];//星期，这里用不到
                String month = times[1];
                String date_2 = times[2];
                String clock = times[3];
                String year = times[5];
                if ("十二月".equals(month)) {
                    month = "12";
                } else if ("十一月".equals(month)) {
                    month = "11";
                } else if ("十月".equals(month)) {
                    month = "10";
                } else if ("九月".equals(month)) {
                    month = "09";
                } else if ("八月".equals(month)) {
                    month = "08";
                } else if ("七月".equals(month)) {
                    month = "07";
                } else if ("六月".equals(month)) {
                    month = "06";
                } else if ("五月".equals(month)) {
                    month = "05";
                } else if ("四月".equals(month)) {
                    month = "04";
                } else if ("三月".equals(month)) {
                    month = "03";
                } else if ("二月".equals(month)) {
                    month = "02";
                } else if ("一月".equals(month)) {
                    month = "01";
                }
                // Cutting at the last colon drops the seconds, so "2018-11-27 11:40:05" becomes
                // "2018-11-27 11:40"; a failed fallback returns null.
                resultStr = String.format("%s-%s-%s %s", year, month, date_2, clock);
                //截取到分钟
                resultStr = resultStr.substring(0, resultStr.lastIndexOf(":"));
            } catch (Exception e) {
                e.printStackTrace();
                resultStr = null;
            }
        }
        return resultStr;
    }

    //时间格式为Tue Nov 2711:40:05 GMT+0800 2018转化为MM/dd
    public static String formatGmtMonthDay(String dateString) {
        // Empty or null input returns "" without parsing, and only a ParseException from the
        // pattern parse leads into the split fallback.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM ddHH:mm:ss 'GMT' yyyy", MyApp.mContext.getResources().getConfiguration().locale);
        String result = "";
        try {
            if (!TextUtils.isEmpty(dateString)) {
                Date date = sdf.parse(dateString);
                SimpleDateFormat resultFormat = new SimpleDateFormat("MM/dd");
                result = resultFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                // For the six-token example the fallback yields "11/27". If it throws, result
                // keeps its initial "", so this method returns "" rather than null.
                String[] times = dateString.split(" ");
                String weekOfDate = times[0];//星期，这里用不到
                String month = times[1];
                String date = times[2];
                String clock = times[3];
                String year = times[5];
                if ("十二月".equals(month)) {
                    month = "12";
                } else if ("十一月".equals(month)) {
                    month = "11";
                } else if ("十月".equals(month)) {
                    month = "10";
                } else if ("九月".equals(month)) {
                    month = "09";
                } else if ("八月".equals(month)) {
                    month = "08";
                } else if ("七月".equals(month)) {
                    month = "07";
                } else if ("六月".equals(month)) {
                    month = "06";
                } else if ("五月".equals(month)) {
                    month = "05";
                } else if ("四月".equals(month)) {
                    month = "04";
                } else if ("三月".equals(month)) {
                    month = "03";
                } else if ("二月".equals(month)) {
                    month = "02";
                } else if ("一月".equals(month)) {
                    month = "01";
                }
                result = String.format("%s/%s", month, date);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    //时间格式为Tue Nov 2711:40:05 GMT+0800 2018转化为yyyy-MM-dd
    public static String formatGmtDate(String dateString) {
        // Same structure as formatGmtMonthDay but producing "yyyy-MM-dd"; the six-token example
        // falls back to "2018-11-27", and a failed fallback leaves "".
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM ddHH:mm:ss 'GMT' yyyy", MyApp.mContext.getResources().getConfiguration().locale);
        String result = "";
        try {
            if (!TextUtils.isEmpty(dateString)) {
                Date date = sdf.parse(dateString);
                SimpleDateFormat resultFormat = new SimpleDateFormat("yyyy-MM-dd");
                result = resultFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                String[] times = dateString.split(" ");
                String weekOfDate = times[0];//星期，这里用不到
                String month = times[1];
                String date = times[2];
                String clock = times[3];
                String year = times[5];
                if ("十二月".equals(month)) {
                    month = "12";
                } else if ("十一月".equals(month)) {
                    month = "11";
                } else if ("十月".equals(month)) {
                    month = "10";
                } else if ("九月".equals(month)) {
                    month = "09";
                } else if ("八月".equals(month)) {
                    month = "08";
                } else if ("七月".equals(month)) {
                    month = "07";
                } else if ("六月".equals(month)) {
                    month = "06";
                } else if ("五月".equals(month)) {
                    month = "05";
                } else if ("四月".equals(month)) {
                    month = "04";
                } else if ("三月".equals(month)) {
                    month = "03";
                } else if ("二月".equals(month)) {
                    month = "02";
                } else if ("一月".equals(month)) {
                    month = "01";
                }
                result = String.format("%s-%s-%s", year, month, date);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    //时间格式为Tue Nov 2711:40:05 GMT+0800 2018转化为HH:mm
    public static String formatGmtTime(String dateString) {
        // Same structure again, producing "HH:mm"; empty input gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM ddHH:mm:ss 'GMT' yyyy", MyApp.mContext.getResources().getConfiguration().locale);
        String result = "";
        try {
            if (!TextUtils.isEmpty(dateString)) {
                Date date = sdf.parse(dateString);
                SimpleDateFormat resultFormat = new SimpleDateFormat("HH:mm");
                result = resultFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                String[] times = dateString.split(" ");
                String weekOfDate = times[0];//星期，这里用不到
                String month = times[1];
                String date = times[2];
                // The fallback result comes from this token: "11:40:05" is cut at its last colon
                // to "11:40".
                String clock = times[3];
                String year = times[5];
                if ("十二月".equals(month)) {
                    month = "12";
                } else if ("十一月".equals(month)) {
                    month = "11";
                } else if ("十月".equals(month)) {
                    month = "10";
                } else if ("九月".equals(month)) {
                    month = "09";
                } else if ("八月".equals(month)) {
                    month = "08";
                } else if ("七月".equals(month)) {
                    month = "07";
                } else if ("六月".equals(month)) {
                    month = "06";
                } else if ("五月".equals(month)) {
                    month = "05";
                } else if ("四月".equals(month)) {
                    month = "04";
                } else if ("三月".equals(month)) {
                    month = "03";
                } else if ("二月".equals(month)) {
                    month = "02";
                } else if ("一月".equals(month)) {
                    month = "01";
                }
                //截取到分钟
                result = clock.substring(0, clock.lastIndexOf(":"));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 输入的时间转换成当前时区的毫秒数
     *
     * @return time
     */
    public static long toMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // d starts as the current time, so text that fails to parse returns the current millis;
        // "2018-11-27 11:40:05" returns the millis of that moment in the default zone.
        Date d = new Date();
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * 判断输入时间是否与当前时间一致
     *
     * @param date    需要判断的时间 有时分秒
     * @param pattern 返回结果的时间格式
     * @return true 一致; false 不一致
     */
    private static boolean isSameAsNow(long date, String pattern) {
        Date dateVar = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Both moments are compared as formatted strings, so the pattern sets the precision: with
        // "yyyy-MM-dd" any two times on the same local calendar day match, and with "yyyy-MM-dd
        // HH" only times in the same hour match.
        String dateNowStr = sdf.format(new Date());
        String dateTemp = sdf.format(dateVar);
        if (dateTemp.equals(dateNowStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 格式化时间字符串 返回“yyyy-MM-dd HH:mm:ss”格式
     *
     * @param date 时间字符串
     */
    public static String toDateTimeString(String date) {
        // The deprecated Date(String) constructor parses with Date.parse rules and throws
        // IllegalArgumentException on text it cannot read; the parsed moment is logged and then
        // re-rendered by formatDateTime.
        Date date1 = new Date(date);
        Logger.logInfo("直接转时间戳"," date1 "+date1.toString()+" 时间戳"+date1.getTime());
        return formatDateTime(date1.getTime());
    }

    /**
     * 是否是当天
     */
    public static boolean isToday(long date) {
        // A timestamp from 23:59 yesterday gives false and one from 00:00 today gives true, both
        // judged in the default zone.
        return isSameAsNow(date, "yyyy-MM-dd");
    }
}
