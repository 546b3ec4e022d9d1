/*
 * Measures the size in bytes of a file or, recursively, of a directory tree, and reports it either
 * as a number in a chosen unit or as a readable string. Both public methods pick getDirectorySize
 * or getFileLength by File.isDirectory, then pass the byte total to convertSize or formatSize. Any
 * exception while measuring is logged and leaves the total at 0, so callers get 0 or "0B" instead
 * of an error.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileSizeUtil {
    /**
     * 文件大小单位为B
     */
    public static final int UNIT_B = 0x00000001;
    /**
     * 文件大小单位为KB
     */
    public static final int UNIT_KB = 0x00000002;
    /**
     * 文件大小单位为MB
     */
    public static final int UNIT_MB = 0x00000003;
    /**
     * 文件大小单位为GB
     */
    public static final int UNIT_GB = 0x00000004;

    /**
     * 获取指定文件或指定文件夹的大小
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型
     * @return double 文件大小
     */
    public static double getFileSizeInUnit(String filePath, int sizeType) {
        long blockSize = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertSize(blockSize, sizeType);
    }

    public static String getFormattedFileSize(String filePath) {
        long size = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                size = getDirectorySize(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
            return formatSize(size);
    }

    /**
     * 读取文件
     * @param file 文件
     * @return 文件流长度（字节）
     * @throws Exception 异常
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        // The length comes from available() on a freshly opened stream. A path that does not exist
        // is created as an empty file and counted as 0 bytes, so calling this has a side effect on
        // the file system.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 递归封装文件大小
     * @param dir 文件夹
     * @return 文件流长度（字节）
     * @throws Exception 异常
     */
    private static long getDirectorySize(File dir) throws Exception {
        long dirSize = 0;
        // listFiles gives null for a path it cannot list; files.length then throws, and the
        // exception climbs to the public caller, which reports 0 for the whole tree.
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirSize += getDirectorySize(files[i]);
            } else {
                dirSize += getFileLength(files[i]);
            }
        }
        return dirSize;
    }

    /**
     * 格式化文件大小
     * @param size 文件大小（字节）
     * @return String 文件大小
     */
    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Thresholds are powers of 1024 with two decimals: 5 gives "5.00B", 1536 gives "1.50KB"
        // and 3145728 gives "3.00MB".
        if (size == 0) {
            return "0B";
        }

        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 文件大小格式转换
     * @param size 文件大小（byte）
     * @param sizeType 转换大小类型（单位）
     * @return double 文件大小
     */
    private static double convertSize(long size, int sizeType) {
        double resultSize = 0;
        DecimalFormat df = new DecimalFormat("#.00");
        // Each case rounds to two decimals by formatting the value and parsing the text back; for
        // example, 1536 bytes with UNIT_KB yields 1.5.
        switch (sizeType) {
            case UNIT_B:
                resultSize = Double.valueOf(df.format((double) size));
                break;
            case UNIT_KB:
                resultSize = Double.valueOf(df.format((double) size / 1024));
                break;
            case UNIT_MB:
                resultSize = Double.valueOf(df.format((double) size / 1048576));
                break;
            case UNIT_GB:
                resultSize = Double.valueOf(df.format((double) size / 1073741824));
                break;
            default:
                break;
        }
        return resultSize;
    }
}
