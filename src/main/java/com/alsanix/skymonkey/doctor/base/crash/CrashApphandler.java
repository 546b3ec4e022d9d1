/*
 * Lazily created single CrashAppLog subclass that writes the log and local folder absolute paths
 * to the Android error log.
 */
package com.alsanix.skymonkey.doctor.base.crash;

import android.util.Log;

import java.io.File;

public class CrashApphandler extends CrashAppLog {

    public static CrashApphandler instance;

    private CrashApphandler() {

    }

    public static CrashApphandler getInstance() {

        // The outer null check skips the lock once the instance exists; the second check under the
        // class lock stops two threads that both saw null from each creating one.
        if(instance==null) {

            synchronized(CrashApphandler.class) {

                if(instance==null) {

                    instance = new CrashApphandler();
                }
            }
        }

        return instance;
    }

    /**
     * 输出日志文件夹路径
     * @param logFolder 日志文件夹
     * @param localFolder 本地文件夹
     */
    @Override
    public void reportLogFolderPaths(File logFolder,File localFolder ) {

        Log.e("*********", "文件夹:" + logFolder.getAbsolutePath()+" - "+localFolder.getAbsolutePath());


    }



    @Override
    public  void handleCrashLog(CrashAppLog crash) {

    }



}
