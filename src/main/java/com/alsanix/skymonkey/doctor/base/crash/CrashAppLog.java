/*
 * Installs itself as the process default handler for uncaught exceptions and writes each crash to
 * a text file before passing the crash on. init must run first: it creates the two folders, keeps
 * the handler that was installed before, and reports the folder paths to the subclass. On a crash,
 * uncaughtException builds the report, writes it to each distinct folder, calls handleCrashLog,
 * and finally hands the same thread and throwable to the earlier handler.
 */
package com.alsanix.skymonkey.doctor.base.crash;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：接管未捕获异常，把设备信息和异常堆栈写入日志文件夹（应用私有目录）和本地文件夹
 * （应用外部目录），然后交回系统默认处理。
 */
public abstract class CrashAppLog implements Thread.UncaughtExceptionHandler {
    private static final String folderName = "crash";

    /**
     * The handler found at init; when none was set it stays null and the crash goes no further
     * after logging.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFolder;
    private File localFolder;

    public void init(Context context) {
        logFolder = new File(context.getFilesDir(), folderName);
        File external = context.getExternalFilesDir(folderName);
        // getExternalFilesDir returns null when external storage is unavailable; the private
        // folder then serves as both, and only one copy is written.
        localFolder = external != null ? external : logFolder;
        logFolder.mkdirs();
        localFolder.mkdirs();
        // Skipping when this object is already installed keeps a repeated init from storing it as
        // its own previous handler, which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        reportLogFolderPaths(logFolder, localFolder);
    }

    /**
     * 输出日志文件夹路径
     */
    public abstract void reportLogFolderPaths(File logFolder, File localFolder);

    /**
     * Called after the log of a crash was written.
     */
    public abstract void handleCrashLog(CrashAppLog crash);

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // The report holds the time, thread name, device model and SDK level, then the full
            // stack trace; the file is named crash_ plus the yyyyMMdd_HHmmss time plus .log.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            StringWriter text = new StringWriter();
            PrintWriter writer = new PrintWriter(text);
            writer.println("time=" + time);
            writer.println("thread=" + thread.getName());
            writer.println("model=" + Build.MANUFACTURER + " " + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
            throwable.printStackTrace(writer);
            writer.flush();
            String fileName = "crash_" + time + ".log";
            write(new File(logFolder, fileName), text.toString());
            if (!localFolder.equals(logFolder)) {
                write(new File(localFolder, fileName), text.toString());
            }
            handleCrashLog(this);
        } catch (Exception e) {
            // Any failure while logging is printed and swallowed, so the earlier handler still
            // receives the crash.
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void write(File file, String text) throws Exception {
        // FileWriter replaces an existing file with the same name, and the finally block closes it
        // even when the write fails.
        FileWriter fileWriter = new FileWriter(file);
        try {
            fileWriter.write(text);
        } finally {
            fileWriter.close();
        }
    }
}
