/*
 * Holds app-wide constants and a small dialog for choosing one of three configuration flags. The
 * constants cover directory and file names, tone files, error types, a request timeout and
 * offline-message type codes. showConfigDialog builds the dialog on the UI thread. Tapping one of
 * its first three child views calls saveConfig with flag 0, 1 or 2. saveConfig overwrites the
 * config file in the app's internal files directory with that number, then calls exitAll2 on the
 * app's activity stack.
 */
package com.alsanix.skymonkey.doctor.global;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class GlobalConfig {
    public static final String APP_DIR_NAME = "jkgj_d";
    public static final String PUBLISH_DIR = "publish";
    /**
     * 视频通话时缓存的临时图片文件
     */
    public static final String TEMP_DIR = "temp";
    public static final String VIDEO_LOG_DIR = "video_log";
    public static final String CACHE_MSG_DIR = "cache_msg";
    /**
     * saveConfig resolves this name under the internal files directory, so renaming it leaves a
     * file saved under the previous name unread.
     */
    public static final String CONFIG_FILE_NAME = "config";
    public static final String WARNING_TONE_FILE = "video_warning_tone.wav";
    public static final String CALLOUT_TONE_FILE = "video_callout_tone.mp3";

    /**
     * Each flag maps in order to one of the dialog's first three child views, and the flag's
     * number becomes the config file's whole content.
     */
    private static final int FLAG_0 = 0;
    private static final int FLAG_1 = 1;
    private static final int FLAG_2 = 2;

    public static final int TYPE_0 = 0; //连接超时
    public static final int TYPE_1 = 1; //DNS解析失败
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    /**
     * 90 * 1000 = 90000, so the value is in milliseconds.
     */
    public static final int TIMEOUT_90_SECONDS = 90 * 1000; //视频模块中JS-HOST请求的超时时间
    /**
     * Shares the value 1 with TYPE_1, so an equality check against either matches both.
     */
    public static final int TYPE_1_B = 1; //视频模块中JS-HOST请求超时错误

    /*==========================离线消息处理BEGIN===============================*/

    public static final String CODE_1 = "1"; //视频

    public static final String CODE_2 = "2"; //图文
    public static final String CODE_20 = "20"; //图文业务消息统一发送代碼

    public static final String CODE_21 = "21"; //图文请求接单
    public static final String CODE_22 = "22"; //超过一个小时未回复，
    public static final String CODE_23 = "23"; //已接单
    public static final String CODE_24 = "24"; //已拒单
    public static final String CODE_25 = "25"; //图文结束问询
    public static final String CODE_26 = "26"; //拒绝结束问诊


    public static final String CODE_5 = "5"; //电话

    public static final String CODE_10 = "10";//预约消息
    /**
     * CODE_10, CODE_10_B and CODE_10_C all hold "10", so string comparisons cannot tell them
     * apart. The same holds for the two "30" codes and the two "00" statuses.
     */
    public static final String CODE_10_B = "10";
    public static final String CODE_10_C = "10";

    public static final String CODE_30 = "30";//推荐
    public static final String CODE_30_B = "30"; //处方推荐邀请


    public static final String CODE_40 = "40"; //系统通知
    public static final String CODE_41 = "41"; //专家咨询后续
    public static final String CODE_42 = "42"; //会诊消息推荐
    public static final String CODE_43 = "43"; //会诊消息作废
    public static final String CODE_49 = "49";
    public static final String CODE_91 = "91";

    public static final String CODE_11 = "11";

    public static final String STATUS_00 = "00";
    public static final String STATUS_00_B = "00";
    /*==========================离线消息处理END===============================*/

    private GlobalConfig() {

    }

    public static void showConfigDialog(final Activity activity, final DialogHelp.DialogHelpListener listener) {
        // Off the main thread, the dialog is built and shown later, after this method has
        // returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout needs at least three direct children, because getChildAt returns null
                // past the last index and the listener calls below would then throw.
                ViewGroup customView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_set_config, null);
                View view0 = customView.getChildAt(0);
                View view1 = customView.getChildAt(1);
                View view2 = customView.getChildAt(2);
                view0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveConfig(FLAG_0);
                    }
                });
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveConfig(FLAG_1);
                    }
                });
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveConfig(FLAG_2);
                    }
                });
                DialogHelp.showCustomViewDialog(customView, "", "CANCEL", listener);
            }
        });
    }

    /**
     * FileWriter without append truncates first, so id 2 leaves the file containing exactly "2".
     */
    private static void saveConfig(int id) {
        File dir = MyApp.mContext.getFilesDir();
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, GlobalConfig.CONFIG_FILE_NAME);
        // A createNewFile failure is only logged; the exists check below then skips the write.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file.exists()) {
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                String temp = id + "";
                writer.write(temp, 0, temp.length());
                writer.flush();
                writer.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the write succeeded.
        MyApp.stackInstance().exitAll2();
    }
}
