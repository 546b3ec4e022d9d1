/*
 * Collects tagged socket and video log lines in a static, timestamp-keyed map and passes that map
 * to FileManager under the name "video_log". Each public log method adds a "[SocketLogger]" or
 * "[VideoLogger]" prefix and a category tag, then hands the text to log. log watches for the two
 * check-flag strings: the start flag calls onPrepareWrite, which does nothing, and the end flag
 * turns recording off, saves the map and drops it. All state is static, so every caller shares one
 * map and one enable switch.
 */
package com.alsanix.skymonkey.doctor.socket;

import com.alsanix.skymonkey.doctor.manager.FileManager;

import java.util.LinkedHashMap;

public class SocketLogger {
    public static final String startCheckFlag = "开启检测socket状态线程 flag_prepare_write";
    public static final String endCheckFlag = "关闭检测socket状态线程 flag_end_write";
    /**
     * Keys come from System.currentTimeMillis(). Two entries logged in the same millisecond share
     * a key, so the later text replaces the earlier one but keeps the first one's position.
     */
    public static LinkedHashMap<Long, String> logEntries;
    /**
     * log reads logEntries only while this is true, so the map must already exist whenever this is
     * set.
     */
    public static boolean enable = false;

    // 不开启日志记录
    public static void onPrepareWrite() {
    }

    public static void saveAndReset() {
        enable = false;
        // The map is passed even when it is null. It is cleared and nulled only after the write,
        // so its contents reach the file first.
        FileManager.getInstance().writeMapToFile(logEntries, "video_log");
        if (logEntries != null) {
            logEntries.clear();
            logEntries = null;
        }
    }


    /**
     * [socketStart]socket关闭之后要重新开启的一些日志打印
     */
    public static void logSocketStart(Object object, String objectLog) {
        log(object, new StringBuilder("[SocketLogger]").append(" [socketStart]   ").append(objectLog).toString());
    }

    /**
     * [socketClose]socket关闭之后的一些日志打印
     */
    public static void logSocketClose(Object object, String objectLog) {
        log(object, new StringBuilder("[SocketLogger]").append(" [socketClose]   ").append(objectLog).toString());
    }

    /**
     * [socketCheck]检测socket状态的日志打印，检测线程
     */
    public static void logSocketCheck(Object object, String objectLog) {
        log(object, new StringBuilder("[SocketLogger]").append(" [socketCheck]   ").append(objectLog).toString());
    }

    /**
     * [socketReceive]socket接收数据日志打印
     */
    public static void logSocketReceive(Object object, String objectLog) {
        log(object, new StringBuilder("[SocketLogger]").append(" [socketReceive]   ").append(objectLog).toString());
    }

    /**
     * [socketSend]socket发送数据日志
     */
    public static void logSocketSend(Object object, String objectLog) {
        log(object, new StringBuilder("[SocketLogger]").append(" [socketSend]   ").append(objectLog).toString());
    }

    /**
     * [socketError]socket出现异常情况日志打印
     */
    public static void logSocketError(Object object, String objectLog) {
        log(object, new StringBuilder("[SocketLogger]").append(" [socketError]   ").append(objectLog).toString());
    }

    /**
     * 视频重要的流程点打印
     */
    public static void logVideoInfo(Object object, String objectLog) {
        log(object, new StringBuilder("[VideoLogger]").append(" [videoInfo]   ").append(objectLog).toString());
    }

    private static void log(Object object, String objectLog) {
        // Both flags are matched anywhere in the prefixed text, and the start check runs before
        // the end check. A line holding both flags therefore ends with recording off, and the
        // end-flag line itself is never stored.
        if (objectLog.contains(startCheckFlag)) {
            onPrepareWrite();
        }
        if (objectLog.contains(endCheckFlag)) {
            saveAndReset();
        }
        if (enable) {
            // For logSocketSend("Cam", "hi"), the stored value is "Cam   [SocketLogger]
            // [socketSend]   hi". A caller that is not a String contributes its class simple name
            // instead.
            logEntries.put(System.currentTimeMillis(),
                    new StringBuilder(object instanceof String ? object.toString() : object.getClass().getSimpleName()).append("   ").append(objectLog).toString());
        }
    }
}
