/*
 * Manages app files under one root folder: the first external storage path if one exists,
 * otherwise internal storage, plus a fixed folder name. Static helpers create named subfolders on
 * demand and copy bundled assets into the temp folder once, then return their paths. The singleton
 * instance only writes timestamped log dumps of a time-keyed map.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.content.res.AssetManager;
import android.util.Log;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.FileUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Function: 文件管理器
 */
public class FileManager {

    private static final String TAG = "FileManager";
    private static FileManager instance;

    private FileManager() {
    }

    public static FileManager getInstance() {
        if (instance == null) {
            // Double-checked creation: only the first caller that finds the field null builds the
            // instance.
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }

        return instance;
    }


    /**
     * 将map中的数据按时间写入文件
     *
     * @param map
     */
    public synchronized void writeMapToFile(LinkedHashMap<Long, String> map, String fileName) {
        // Entries are written in the map's insertion order, one line each: formatted time,
        // separator, then value. A null or empty map still produces an empty file. Every exception
        // is swallowed.
        try {
            StringBuffer buffer = new StringBuffer();
            if (map != null && map.size() > 0) {
                for (Map.Entry<Long, String> entry : map.entrySet()) {
                    buffer.append(DateUtil.formatDateTime(entry.getKey()) + "    ：" + entry.getValue() + "\n");
                }
            }

            writeToFile(buffer.toString(), fileName);
        } catch (Exception e) {
        }
    }

    /**
     * 写入log信息，文件以当前时间命名，已存在则不写入
     *
     * @param content  将要存入的内容
     * @param fileName 存放文件的子目录名称
     */
    private void writeToFile(String content, String fileName) {
        try {
            // The file name is the current formatted time plus ".log", so a second write whose
            // formatted time matches an existing file is dropped.
            String time = DateUtil.formatDateTime(System.currentTimeMillis());
            String fileSubName = time + ".log";
            Logger.logError(this, "[fileName]  == " + fileSubName);

            // fileName names a subfolder under the cache root, not the file itself.
            File path = new File(FileManager.getCacheRootDir() + File.separator + fileName);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, fileSubName);
            if (file.exists()) {
                Logger.logError(this, "file已经存在");
                return;
            } else {
                Logger.logError(this, "file不存在，创建文件前");
                file.createNewFile();
                Logger.logError(this, "file不存在，创建文件后");
            }
            // FileWriter replaces any content; the file was just created empty above.
            FileWriter filerWriter = new FileWriter(file);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);

            bufWriter.write(content);
            bufWriter.flush();
            bufWriter.close();
        } catch (Exception e) {
            // Failures are only logged and never reach the caller.
            Log.e(TAG, "writerToFile - " + e.getMessage());
        }
    }

    /**
     * 缓存根目录
     */

    public static String getCacheRootDir() {
        String dirPath = "";
        // When several external paths are reported, index 0 is used.
        if (FileUtil.getExternalStoragePaths() != null && FileUtil.getExternalStoragePaths().size() != 0) {
            // 外置卡
            Logger.logError(TAG, "[SD卡状态] 外置卡");
            dirPath = FileUtil.getExternalStoragePaths().get(0) + File.separator + "jkgj_d";
        } else {
            // 内置卡
            Logger.logError(TAG, "[SD卡状态] 内置卡");
            dirPath = FileUtil.getInternalStoragePath() + File.separator + "jkgj_d";
        }
        return dirPath;
    }

    /**
     * Creates the folder when missing and returns its absolute path, so callers can write into it
     * at once.
     */
    private static String getSubDir(String name) {
        File dir = new File(getCacheRootDir() + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 获取SD卡缓存发布图片和文件夹
     *
     * @return
     */
    public static String getPublishDir() {
        return getSubDir("publish");
    }

    public static String getTempDir() {
        return getSubDir("temp");
    }

    public static String getCacheMsgDir() {
        return getSubDir("cache_msg");
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened.
     */
    public static InputStream openAsset(String fileName) {
        AssetManager assets = MyApp.mContext.getResources().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }


    public void copyFile(File sourceFile, File targetFile) {
    }

    /**
     * A missing asset throws NullPointerException. I/O errors during the copy are only printed and
     * return null. The target is overwritten in 1024-byte chunks.
     */
    public static String copyAssetToFile(String assetName, String dstDirPath, String targetFileName) {
        InputStream inputStream = openAsset(assetName);
        if (inputStream == null) {
            throw new NullPointerException("AccessRes inputStream is null");
        }

        String resultPath = null;
        File file = new File(dstDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File dstFile = new File(file, targetFileName);

        //通过文件输出流写文件
        try {
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(dstFile, false);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            // Set before the streams close, so an IOException from close still returns the path.
            resultPath = dstFile.getAbsolutePath();
            fileOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultPath;
    }

    /**
     * An existing temp.amr is reused, so the asset is copied only when the file is absent under
     * the current root.
     */
    public static String getTempAmrPath() {
        File tempAmr = new File(getTempDir(), "temp.amr");
        if (tempAmr.exists()) {
            return tempAmr.getAbsolutePath();
        } else {
            return copyAssetToFile("temp.amr", getTempDir(), "temp.amr");
        }
    }

    /**
     * Same reuse-or-copy pattern as getTempAmrPath, for the warning tone.
     */
    public static String getWarningTonePath() {
        File tempAmr = new File(getTempDir(), "video_warning_tone.wav");
        if (tempAmr.exists()) {
            return tempAmr.getAbsolutePath();
        } else {
            return copyAssetToFile("video_warning_tone.wav", getTempDir(), "video_warning_tone.wav");
        }
    }

    /**
     * Same reuse-or-copy pattern, for the call-out tone.
     */
    public static String getCalloutTonePath() {
        File tempAmr = new File(getTempDir(), "video_callout_tone.mp3");
        if (tempAmr.exists()) {
            return tempAmr.getAbsolutePath();
        } else {
            return copyAssetToFile("video_callout_tone.mp3", getTempDir(), "video_callout_tone.mp3");
        }
    }


}
