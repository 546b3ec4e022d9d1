/*
 * Logging entry points whose bodies are all empty, so every call does nothing whatever tag, object
 * or message is passed.
 */
package com.alsanix.skymonkey.doctor.utils;

/**
 * 日志工具
 */
public class Logger {
    public static void logDebug(Object thiz, String message) {}
    public static void logDebug(String tag, String message) {}

    public static void logInfo(Object thiz, String message) {}

    public static void logInfo(String tag, String message) {}

    public static void logWarning(Object thiz, String message) {}

    public static void logWarning(String tag, String message) {}

    public static void logError(Object thiz, String message) {}

    public static void logError(String tag, String message) {}
}
