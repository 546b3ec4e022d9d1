/*
 * Measures and empties cache directories. Sizes are summed recursively over regular files and
 * formatted for display. Cleaning deletes children depth-first, so each directory is empty before
 * its own delete is tried.
 */
package com.alsanix.skymonkey.doctor.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理
 */
public class DataCacheCleanManager {

    /**
     * Total size of all files under dir, formatted by formatSize. A missing dir gives "0.0KB".
     */
    public static String getTotalCacheSize(File dir) {
        return formatSize(sizeOf(dir));
    }

    /**
     * Deletes everything under path; with deleteDir the directory itself goes too.
     */
    public static void cleanCustomDir(String path, boolean deleteDir) {
        File dir = new File(path);
        // listFiles gives null for a missing path or a plain file; in that case nothing inside is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (deleteDir) {
            // Deleting a directory succeeds only once it is empty, which the loop above arranges;
            // the result of delete is not checked.
            dir.delete();
        }
    }

    /**
     * Bytes as KB below 1 MB, MB below 1 GB, GB above, with one decimal: 0 gives "0.0KB", 1536
     * gives "1.5KB".
     */
    public static String formatSize(double bytes) {
        double kb = bytes / 1024;
        // Example: 5,242,880 bytes is 5120 KB, which is not below 1024, so it becomes "5.0MB".
        // Locale.US keeps the decimal mark a dot.
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    private static long sizeOf(File file) {
        // A missing path is neither a file nor listable, so it adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
