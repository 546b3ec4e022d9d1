/*
 * Holds an elapsed call time split into hour, minute and second, plus the total seconds and an
 * optional display string. The constructors chain, so hour stays 0 and showTextMS stays null
 * unless the longer forms are used.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 *
 * 视频通话实时显示时长
 */

public class VideoRunTimeEntity {

    /**
     * hour : 时
     * minute : 分
     * second : 秒
     * runTotalTime : 总通话秒
     */
    public int hour;
    public int minute;
    public int second;
    public int runTotalTime;

    public String showTextMS;

    /*构造方法*/
    public VideoRunTimeEntity(int hour, int minute, int second, int runTotalTime, String showTextMS) {
        // Delegates first, which sets minute, second, total and text, and only then assigns hour;
        // nothing checks that the parts add up to runTotalTime.
        this(minute, second, runTotalTime, showTextMS);
        this.hour = hour;
    }

    public VideoRunTimeEntity(int minute, int second, int runTotalTime, String showTextMS) {
        this(minute, second, runTotalTime);
        this.showTextMS = showTextMS;
    }

    /**
     * Base form: hour keeps its default 0 and showTextMS stays null.
     */
    public VideoRunTimeEntity(int minute, int second, int runTotalTime) {
        this.minute = minute;
        this.second = second;
        this.runTotalTime = runTotalTime;
    }
}
